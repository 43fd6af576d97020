/*
 * One shared instance reads and writes the values. The file is resolved from the context passed to
 * each call, so no context is kept.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the private preferences file named after the package.
 */
public class ShareHelper {
    private static final ShareHelper mPkgSP = new ShareHelper();

    public static ShareHelper getPkgSP() {
        return mPkgSP;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void set(Context context, String key, String value) {
        // apply writes to disk in the background, and get sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }
}
