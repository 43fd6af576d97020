// Stand-in for the optional ad-click helper library (com.amc.interfaces): init answers "1";
// clicks are only logged.
package com.amc.interfaces;

import android.app.Activity;
import android.util.Log;

public class AMCHelper {
    private static final String TAG = "AMCHelper";

    public static void initialize(String config, AMCCallback callback) {
        Log.i(TAG, "initialize " + config);
        callback.initOperator("1");
    }

    public static void onUserClick(Activity activity, String channel, String adType) {
        Log.i(TAG, "onUserClick " + channel + "_" + adType);
    }

    public static void onClickResult() {
        Log.i(TAG, "onClickResult");
    }
}
