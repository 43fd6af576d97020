/*
 * Writes ad-layer messages to logcat at info or error level under one tag.
 */
package com.games.gp.sdks;

import android.util.Log;

/**
 * Log of the ad layer; plain android.util.Log, usable on any thread before any SDK set-up.
 */
public class Logger {
    private static final String TAG = "GPSdks";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
