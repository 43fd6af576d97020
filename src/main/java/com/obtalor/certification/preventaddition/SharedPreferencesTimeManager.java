/*
 * Stores the play-time data text under one key in the app's preferences, replacing the earlier
 * value; apply writes to disk asynchronously.
 */
package com.obtalor.certification.preventaddition;

import android.content.Context;

import com.obtalor.sdk.base.SDKConfig;

/**
 * 防沉迷时间数据 kept in preferences.
 */
public class SharedPreferencesTimeManager {
    public static void savePreventPlayedTime(String data) {
        SDKConfig.getApp().getSharedPreferences("certification_time_file", Context.MODE_PRIVATE)
                .edit().putString("prevent_played_time", data).apply();
    }
}
