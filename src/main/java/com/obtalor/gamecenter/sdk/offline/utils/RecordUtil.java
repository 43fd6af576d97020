/*
 * Thin wrappers over SharedPreferences, where the record file name picks the preferences file.
 * Writes use apply: the new value can be read at once while the disk write finishes in the
 * background.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Small string records, one preferences file per record file name.
 */
public class RecordUtil {

    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void writeRecord(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    public static String readRecord(Context context, String file, String key) {
        // Returns null when the key is absent.
        return sp(context, file).getString(key, null);
    }

    public static HashMap<String, String> readAllRecord(Context context, String file) {
        HashMap<String, String> records = new HashMap<String, String>();
        // Values of any stored type are turned into text with toString.
        for (Map.Entry<String, ?> entry : sp(context, file).getAll().entrySet()) {
            if (entry.getValue() != null) {
                records.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return records;
    }

    public static void removeRecord(Context context, String file, String key) {
        sp(context, file).edit().remove(key).apply();
    }

    public static void clearRecord(Context context, String file) {
        // Empties the whole preferences file, including keys that were not written through this
        // class.
        sp(context, file).edit().clear().apply();
    }
}
