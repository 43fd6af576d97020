/*
 * Reads and writes values in one private SharedPreferences file named game_file, which other
 * classes use for keys such as loginsuctype and __allow_privacy__. Writes use apply, so a later
 * get in this process already sees the new value while the disk write finishes afterwards.
 */
package com.obtalor.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreSaver {
    public static void set(Context context, String key, String value){
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static void set(Context context, String key, int value){
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    public static String get(Context context, String key, String default_value){
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        return sp.getString(key, default_value);
    }

    /**
     * Reading an int from a key stored as a String throws ClassCastException.
     */
    public static int get(Context context, String key, int default_value){
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        return sp.getInt(key, default_value);
    }

    public static void remove(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences("game_file", Context.MODE_PRIVATE);
        sp.edit().remove(key).apply();
    }
}
