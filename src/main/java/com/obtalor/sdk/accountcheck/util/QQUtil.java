/*
 * Holds the QQ login callback in a static field and gets the QQ app id from GameParamsConfig.
 */
package com.obtalor.sdk.accountcheck.util;

import com.obtalor.sdk.accountcheck.inf.IRetCallback;

public class QQUtil {
    /**
     * Set by whoever starts QQloginActivity; the screen reports its result here.
     */
    public static IRetCallback mQQLoginResultCallback = null;

    public static String getQQAppId() {
        return GameParamsConfig.getInstance().getQQAppId();
    }
}
