/*
 * Looks up the IAccount module from SDKConfig on every call. When none is loaded, checkHasAccount
 * is false, and showLogin answers the callback at once with two nulls.
 */
package com.obtalor.sdk.account;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * Facade over the account module loaded from module.chg.
 */
public class AccountAPI {

    private static IAccount get() {
        return SDKConfig.getModule(IAccount.class);
    }

    public static boolean checkHasAccount(Context context) {
        return get() != null;
    }

    public static void showLogin(Activity activity, GAction2<String, JSONObject> callback) {
        IAccount account = get();
        if (account == null) {
            callback.onResult(null, null);
            return;
        }
        account.showLogin(activity, callback);
    }
}
