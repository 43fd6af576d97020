/*
 * UserAPI checks getCurrentLoginedUser to decide whether a login is needed. It calls doLogin on a
 * worker thread and uses its return value, so doLogin may block until it finishes.
 */
package com.obtalor.sdk.user;

import android.content.Context;

import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.user.model.UserModel;

/**
 * The user module behind UserAPI (listed in module.chg).
 */
public interface IUser extends IModule {
    UserModel getCurrentLoginedUser();

    UserModel doLogin(Context context);

    String getUid();

    String getUuid();

    String getNickname();

    void syncLocalNickName(String nickName);

    String updateUserInfo(String nickName, String phone);
}
