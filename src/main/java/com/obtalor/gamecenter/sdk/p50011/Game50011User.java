/*
 * Implements the 50011 login by waiting on GameAPI for the user the game logged in with, storing
 * that user in AccMgr and converting it to UserData with a uuid. The uid and nickname getters and
 * the nickname sync all work on the AccUser held in AccMgr, so they give empty values or do
 * nothing before a login stores one. fillBaseParams picks guest or account values by the
 * AccGuestLoginData flag. updateUserInfo posts the new nickname and optional phone to the server.
 */
package com.obtalor.gamecenter.sdk.p50011;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.gamecenter.sdk.p50011.acc.AccMgr;
import com.obtalor.gamecenter.sdk.p50011.acc.Urls;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

import org.json.JSONObject;

/**
 * Game 50011: the game logs in to its server through GameAPI; this waits for that login.
 */
public class Game50011User implements IGameUser {

    @Override
    public UserData doLogin() {
        AccUser accUser = GameAPI.waitForUserLogin();
        if (accUser == null) {
            return null;
        }
        // Stored before parsing, so getUid and getNickname already see this user even if
        // UserData.Parse fails below.
        AccMgr.getInstance().setLoginedUser(accUser);
        UserData user = UserData.Parse(accUser.toJson(), false);
        if (user == null) {
            return null;
        }
        user.uuid = getUUID();
        UserMgr.setCurrentLoginUser(user);
        return user;
    }

    @Override
    public String getUid() {
        AccUser user = AccMgr.getInstance().getLoginedUser();
        return user != null ? user.getUid() : "";
    }

    @Override
    public String getNickname() {
        AccUser user = AccMgr.getInstance().getLoginedUser();
        return user != null ? user.getNickname() : "";
    }

    @Override
    public void syncLocalNickName(String nickName) {
        AccUser user = AccMgr.getInstance().getLoginedUser();
        if (user != null) {
            user.setNickname(nickName);
        }
    }

    @Override
    public void fillBaseParams(JSONObject json) {
        try {
            boolean guest = AccGuestLoginData.Instance().getGuestLogin();
            // The token comes from shared preferences and is empty when none has been saved.
            json.put("token", SharePreSaver.get(SDKConfig.getApp(), "token", ""));
            json.put("aid", AccUserLoginData.Instance().getPlatUserId());
            // Guest logins send the cached guest id and guest server; account logins send the
            // values in AccUserLoginData.
            json.put("guid", guest ? AccGuestLoginData.Instance().getGuid() : AccUserLoginData.Instance().getGuid());
            json.put("server_id", guest ? AccGuestLoginData.Instance().getServerID() : AccUserLoginData.Instance().getServerID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUUID() {
        String uuid = UserMgr.getUUIDWithoutCreate();
        // A null or empty stored uuid makes UserMgr create one; otherwise the stored one is
        // reused.
        return TextUtils.isEmpty(uuid) ? UserMgr.getUUID() : uuid;
    }

    @Override
    public String updateUserInfo(String nickName, String phone) {
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickName);
            // The phone is left out when it is null or empty.
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpClientUtil.postValid(Urls.UPDATE_NICKNAME, params);
    }
}
