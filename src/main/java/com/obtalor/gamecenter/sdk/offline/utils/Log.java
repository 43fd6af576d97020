/*
 * Static logging wrappers that print only after the "__allow_privacy__" preference has been stored
 * as 1. i goes to printI and e to printE, while w, d and v all go to printI.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.support.utils.HttpClientSupport;

public class Log {

    /**
     * The preference is read on every call and defaults to 0, so nothing is printed until the flag
     * is stored as 1.
     */
    public static void i(String tag, String msg) {
        if (SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printE(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(tag, msg);
        }
    }

    /**
     * Empty body: exceptions passed here are neither printed nor rethrown.
     */
    public static void printStackTrace(Exception ex) {
    }

}
