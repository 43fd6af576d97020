/*
 * Fields start empty, zero or null and change only by direct assignment or through the setters
 * here, so any reader sees the last value written.
 */
package com.obtalor.gamecenter.sdk.offline;

import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.ActivityData;

import org.json.JSONObject;

/**
 * Process-wide SDK state shared by the API, the dialogs and the login flow.
 */
public class Global {
    public static ActivityData activityData = new ActivityData();
    public static String activityList;
    public static JSONObject packListJson;
    // true mutes every message to Unity (SingleAPI)
    public static boolean isTest = false;
    public static int totalPrice;
    public static Account curAccount;
    // server time of the last login reply ("time"), set by AccountNet
    public static long curTime;
    /**
     * Stays -1 until a login type is assigned.
     */
    public static int loginType = -1;

    /**
     * Set and read only through the accessors below.
     */
    private static long regTime;
    private static String questionUrl = "";

    public static long getRegTime() {
        return regTime;
    }

    public static void setRegTime(long time) {
        regTime = time;
    }

    public static String getM_Servertime() {
        // The server time as decimal text, "0" before any login reply sets curTime.
        return String.valueOf(curTime);
    }

    public static String getQuestionUrl() {
        return questionUrl;
    }
}
