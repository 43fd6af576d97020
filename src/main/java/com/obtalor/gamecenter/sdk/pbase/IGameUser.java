/*
 * Game50011User implements it: doLogin builds the UserData, and fillBaseParams adds login fields
 * to request JSON.
 */
package com.obtalor.gamecenter.sdk.pbase;

import org.json.JSONObject;

/**
 * The login of one kind of game, used by SingleUser.
 */
public interface IGameUser {
    UserData doLogin();

    String getUid();

    String getNickname();

    void syncLocalNickName(String nickName);

    void fillBaseParams(JSONObject json);

    String getUUID();

    String updateUserInfo(String nickName, String phone);
}
