/*
 * showLogin reports a string and a JSON object through the callback; AccountAPI passes an Activity
 * as the context.
 */
package com.obtalor.sdk.account.inf;

import android.content.Context;

import com.obtalor.sdk.base.inf.IModule;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

/**
 * The account module behind AccountAPI (listed in module.chg).
 */
public interface IAccount extends IModule {
    String getPlat();

    void showLogin(Context context, GAction2<String, JSONObject> callback);
}
