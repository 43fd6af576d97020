/*
 * Turns an asset file into a JSONObject for the module list and the config classes; any failure
 * ends in an empty object, including FileUtil's empty-string result for a missing asset.
 */
package com.obtalor.sdk.base;

import android.content.Context;

import com.obtalor.sdk.base.utils.FileUtil;

import org.json.JSONObject;

public class ConfigFileLoader {
    /**
     * assets/<file> as JSON; an empty object when the file is missing or not JSON, never null.
     */
    public static JSONObject readAsJson(Context context, String file) {
        try {
            return new JSONObject(FileUtil.readAssets(context, file));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
