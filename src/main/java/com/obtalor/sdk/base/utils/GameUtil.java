/*
 * Each call asks PackageManager again through SDKConfig.getApp(); nothing is cached.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

import com.obtalor.sdk.base.SDKConfig;

/**
 * Facts of the app itself, from SDKConfig.getApp().
 */
public class GameUtil {
    public static int getVersionCode() {
        try {
            Context context = SDKConfig.getApp();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 0 when the package info cannot be read.
            return 0;
        }
    }

    public static String getPackageName() {
        return SDKConfig.getApp().getPackageName();
    }

    public static String getAppName() {
        Context context = SDKConfig.getApp();
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
