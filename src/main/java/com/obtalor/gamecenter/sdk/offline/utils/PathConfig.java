/*
 * init stores the application context, not the context passed in, so an Activity passed here is
 * not held.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

public class PathConfig {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
