/*
 * SingleUser variant that supplies a GameCommonAccountUser and hands it the login parameters
 * before running the shared login flow.
 */
package com.obtalor.gamecenter.sdk;

import android.content.Context;

import com.obtalor.gamecenter.sdk.pbase.GameCommonAccountUser;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.sdk.user.LoginParam;
import com.obtalor.sdk.user.model.UserModel;

public class SingleAccountUser extends SingleUser {
    @Override
    protected IGameUser createUser() {
        return  new GameCommonAccountUser();
    }

    @Override
    public UserModel doLogin(Context context, LoginParam param) {
        // The cast holds only while createUser is not overridden again to return another type.
        GameCommonAccountUser user = (GameCommonAccountUser) getUser();
        user.setLoginParam(param);
        return super.doLogin(context, param);
    }
}
