// Stand-in for the in-house environment checker (com.support.utils): answers once with a short
// text of the device facts it reads.
package com.support.utils;

import android.os.Build;

import com.obtalor.sdk.inf.GAction;

public class EnvChecker {
    public static void checkEnv(GAction<String> callback) {
        callback.onResult("manufacturer=" + Build.MANUFACTURER + ";model=" + Build.MODEL
                + ";sdk=" + Build.VERSION.SDK_INT + ";fingerprint=" + Build.FINGERPRINT);
    }
}
