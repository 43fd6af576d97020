/*
 * Implements IGameUser for a login driven by a LoginParam, and keeps the logged-in Account in an
 * instance field instead of reading a stored record. Callers set the parameter first, then call
 * doLogin, which asks AccountBiz for an account, copies its fields into a UserData and registers
 * that with UserMgr. The uid, nickname and aid lookups all read the field that doLogin sets, so
 * they give empty results until a login with a uid succeeds. Nickname changes update that
 * in-memory account and then go to AccountBiz.saveLoginRecord.
 */
package com.obtalor.gamecenter.sdk.pbase;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.user.LoginParam;

import org.json.JSONObject;

/**
 * 服务器登录模式，当前登录帐号只保存在内存中
 *
 */
public class GameCommonAccountUser implements IGameUser {

    // 当前登录中的帐号
    private Account mCurrentLoginAccount;
    /**
     * Set by setLoginParam and read only by doLogin, so it must be assigned before doLogin runs or
     * null is handed to accountLogin.
     */
    private LoginParam mLoginParam;

    public void setLoginParam(LoginParam loginBeanParam) {
        this.mLoginParam = loginBeanParam;
    }

    @Override
    public UserData doLogin() {
        Account account = AccountBiz.getInstance().accountLogin(mLoginParam);
        if (account == null) {
            return null;
        }

        UserData user = new UserData();
        user.serverData = account.serverData;
        // A null or empty uid means no usable account: the returned UserData carries only
        // serverData, UserMgr is not updated, and the getters below fall back to empty strings.
        if (!TextUtils.isEmpty(account.getUid())) {
             user.ip = account.ip;
             user.isNewReg = account.isNewReg;
             user.time = account.loginTime;
             user.nickname = account.nickname;
             user.token = "";
             user.regTime = account.regTime;
             user.setUid(account.getUid());
             user.uuid = Utils.GetUuidWithoutCreate(SdkAPI.getContext());
             UserMgr.setCurrentLoginUser(user);
            mCurrentLoginAccount = account;
        } else {
            mCurrentLoginAccount = null;
        }
        return user;
    }

    /**
     * 当前登录的帐号
     */
    private Account getLastLoginAccount() {
        return mCurrentLoginAccount;
    }

    @Override
    public String getUid() {
        Account account = getLastLoginAccount();
        return account != null ? account.getUid() : "";
    }

    @Override
    public String getNickname() {
        Account account = getLastLoginAccount();
        return account != null ? account.nickname : "";
    }

    @Override
    public void syncLocalNickName(String nickName) {
        Account account = getLastLoginAccount();
        if (account == null) {
            return;
        }
        account.nickname = nickName;
        AccountBiz.getInstance().saveLoginRecord(account);
    }

    @Override
    public void fillBaseParams(JSONObject json) {
        try {
            Account account = getLastLoginAccount();
            if (account != null) {
                // Any exception from json.put is caught and dropped, so json is just left without
                // aid.
                json.put("aid", account.aid);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public String getUUID() {
        String uuid;
        String oldUUID = UserMgr.getUUIDWithoutCreate();
        // An existing non-empty UUID is reused, and UserMgr.getUUID is called only when the lookup
        // gives null or empty.
        if (!TextUtils.isEmpty(oldUUID)) {
            uuid = oldUUID;
        } else {
            uuid = UserMgr.getUUID();
        }
        return uuid;
    }

    @Override
    public String updateUserInfo(String strAccount, String strSign) {
        return AccountBiz.getInstance().updateUser(strAccount, strSign);
    }

}
