/*
 * Sends a WeChat authorization request using the app id from GameParamsConfig, and keeps the
 * caller's callback in a static field for whatever code handles the response.
 */
package com.obtalor.sdk.accountcheck.util;

import android.content.Context;

import com.obtalor.sdk.accountcheck.inf.IRetCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXUtil {
    public static IRetCallback mWXLoginResultCallback = null;
    public static String getWXAppId () {
        return GameParamsConfig.getInstance().getWXAppId();
    }
    public static String getWXAppSecret () {
        return GameParamsConfig.getInstance().getWXAppSecret();
    }

    public static void loginWX(Context mContext, IRetCallback ret) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, getWXAppId());
        // There is one static slot, so a second login call replaces the earlier callback even
        // before the first response arrives.
        mWXLoginResultCallback = ret;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        msgApi.sendReq(req);
    }
}
