/*
 * Reads two device facts through the app context held by SDKConfig: the secure Android ID and a
 * short code for the SIM's operator. Both methods catch any failure and answer an empty string, so
 * callers never see an exception from them.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obtalor.sdk.base.SDKConfig;

public class TelephonyUtil {
    public static String getAndroidId() {
        try {
            // Any exception from the lookup is printed and answered with "" instead of being
            // thrown.
            return Settings.Secure.getString(SDKConfig.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The SIM's operator: "CM" (China Mobile), "CU" (China Unicom), "CT" (China Telecom), "" other
     * or none.
     */
    public static String getOpName() {
        String op = "";
        try {
            TelephonyManager tm = (TelephonyManager) SDKConfig.getApp().getSystemService(Context.TELEPHONY_SERVICE);
            op = tm.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getSimOperator may answer null. A caught exception above leaves op at its initial "",
        // which matches no code and falls through to the final "".
        if (op == null) {
            return "";
        }
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
            return "CM";
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return "CU";
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return "CT";
        }
        return "";
    }
}
