/*
 * Keeps SDK counters and flags in one private preferences file. The file is opened through
 * SdkAPI.getContext on every call, so that context must be available before any method is used.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

public class SharedPreferencesDataManager {
    private static final String FILE = "gsdk_data_manager";

    private static SharedPreferences sp() {
        return SdkAPI.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setIsStopUserAppList(int stop) {
        sp().edit().putInt("isStopUserAppList", stop).apply();
    }

    public static int getStartUpTimes() {
        return sp().getInt("startUpTimes", 0);
    }

    public static void addStartUpTimes() {
        // For example, a stored 4 becomes 5, and with nothing stored the first call writes 1.
        sp().edit().putInt("startUpTimes", getStartUpTimes() + 1).apply();
    }

    public static boolean getIsAlreadyNoticeMemoryNotEnough() {
        return sp().getBoolean("noticeMemoryNotEnough", false);
    }

    public static void setAlreadyNoticeMemoryNotEnough() {
        // Only ever writes true; nothing in this class clears the flag.
        sp().edit().putBoolean("noticeMemoryNotEnough", true).apply();
    }
}
