/*
 * Logging helpers that print through HttpClientSupport.printI at every level, so i, d, w and e
 * differ only in tag and suffix. Output appears only while the __allow_privacy__ value in
 * game_file is 1, which is read on each call. ex(String, Throwable) is the one method that prints
 * without that check. The overloads without a tag use GSDK. The tagged i, d and e append the
 * process id, while w does not.
 */
package com.obtalor.sdk.base;

import com.obtalor.sdk.base.utils.Utils;
import com.support.utils.HttpClientSupport;

public class GLog {
    private static final String INTERNAL_TAG = "GSDK";

    /**
     * For example "start" in process 1234 becomes "start[1234]".
     */
    private static final String appendExt(String s)
    {
        int pid = android.os.Process.myPid();
        return s + "[" + pid + "]";
    }

    public static final void i(String TAG, String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(TAG, appendExt(message));
        }
    }

    public static final void d(String TAG, String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(TAG, appendExt(message));
        }
    }

    public static final void w(String TAG, String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(TAG, message);
        }
    }

    public static final void e(String TAG, String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(TAG, appendExt(message));
        }
    }

    public static final void ex(String TAG, Throwable e) {
        e.printStackTrace();
    }

    public static final void i(String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(INTERNAL_TAG, message);
        }
    }
    public static final void d(String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(INTERNAL_TAG, message);
        }
    }

    public static final void w(String message) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            HttpClientSupport.printI(INTERNAL_TAG, message);
        }
    }

    /**
     * Checks consent here and again in e(String, String), which also adds the process id that the
     * other untagged overloads leave off.
     */
    public static final void e(String message) {

        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            e(INTERNAL_TAG, message);
        }
    }


    public static final void ex(Throwable exception) {
        if(SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1) {
            ex(INTERNAL_TAG, exception);
        }
    }

    /**
     * The message is formatted before the consent check runs.
     */
    public static final void formatI(String format, Object... values) {
        i(INTERNAL_TAG, String.format(format, values));
    }

    /**
     * Logs what Utils.crashInfo returns for a Throwable created at this call.
     */
    public static final void stace(String message) {
        e(INTERNAL_TAG, Utils.crashInfo(new Throwable(message)));
    }
}
