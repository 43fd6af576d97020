/*
 * Implements IGameUser for a fast login that takes no parameters, and resolves the current account
 * from shared state rather than an instance field. doLogin asks AccountBiz.fastLogin for an
 * account, copies its fields into a UserData without checking the uid, logs the result and
 * registers it with UserMgr. The other lookups go through getLastLoginAccount, which prefers
 * Global.curAccount and falls back to the last stored login record, so they can answer even before
 * doLogin has run in this process. fillBaseParams adds nothing to the JSON.
 */
package com.obtalor.gamecenter.sdk.pbase;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.base.GLog;

import org.json.JSONObject;

public class GameCommonUser implements IGameUser {

    @Override
    public UserData doLogin() {
        GLog.i("非50011-307--");
        Account account = AccountBiz.getInstance().fastLogin();
        if (account == null) {
            return null;
        }
        UserData user = new UserData();
             user.ip = account.ip;
             user.isNewReg = account.isNewReg;
             user.time = account.loginTime;
             user.serverData = account.serverData;

             user.nickname = account.nickname;
             user.token = "";
             user.regTime = account.regTime;
             user.setUid(account.getUid());
             user.uuid = Utils.GetUuidWithoutCreate(SdkAPI.getContext());
        GLog.i("非50011-307 user赋值成功");
        GLog.i("user=" + user.toString());
             UserMgr.setCurrentLoginUser(user);
        return user;
    }

    private Account getLastLoginAccount() {
        Account account = Global.curAccount;
        if (account == null) {
            account = AccountBiz.getInstance().getLastLoginRecord();
        }
        // A regTime of 0 or less is treated as unknown and not pushed into Global, while a
        // positive value such as 5 is written again on every lookup, including each getUid or
        // getNickname call.
        if (account != null && account.regTime > 0) {
            Global.setRegTime(account.regTime);
        }
        return account;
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
        // The nickname is changed on whichever account was found, Global.curAccount or the stored
        // record, and that account is then saved back through AccountBiz.
        AccountBiz.getInstance().saveLoginRecord(account);
    }

    @Override
    public void fillBaseParams(JSONObject json) {
    }

    @Override
    public String getUUID() {
        String uuid;
        String oldUUID = UserMgr.getUUIDWithoutCreate();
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
