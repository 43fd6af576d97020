/*
 * UserAPI uses this doLogin only when a LoginParam is given; otherwise it calls the module's plain
 * doLogin.
 */
package com.obtalor.sdk.user;

import android.content.Context;

import com.obtalor.sdk.user.model.UserModel;

/**
 * A user module that also logs in with a token from the game.
 */
public interface IParamUser {
    UserModel doLogin(Context context, LoginParam param);
}
