package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;

/**
 * Keeps the context the user login runs with.
 */
public class PathConfig {
    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
