/*
 * Both methods only write the given map as JSON to the HSDK log and ignore the activity; nothing
 * leaves the device.
 */
package com.obtalor.sdk;

import android.app.Activity;

import com.obtalor.sdk.base.GLog;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Game data for the channel. The vivo channel takes no such data, so it is only logged.
 */
public class HSDK {

    public static void upLoadGame(Activity activity, HashMap<String, String> userData) {
        GLog.i("HSDK", "upLoadGame " + new JSONObject(userData));
    }

    public static void upLoadGameData(Activity activity, HashMap<String, String> data) {
        GLog.i("HSDK", "upLoadGameData " + new JSONObject(data));
    }
}
