/*
 * Holds the latest reply in a volatile field that set replaces as a whole, so a reader sees either
 * the old reply or the new one, never a mix.
 */
package com.obtalor.sdk.base;

import org.json.JSONObject;

/**
 * The server's start-up parameters (the whole paramconfigv2/gt reply). A key is looked up in its
 * "param" object first, then at the top level; callers' defaults hold until the reply is set.
 */
public class ParamManager {
    private static volatile JSONObject mParams = new JSONObject();

    public static void set(JSONObject params) {
        mParams = params;
    }

    public static String getParamsKey(String key, String def) {
        // Read once so that both lookups use the same reply even if set runs in between.
        JSONObject params = mParams;
        JSONObject param = params.optJSONObject("param");
        // A key inside "param" shadows the top-level one: with {"param":{"a":"1"},"a":"2"}, key
        // "a" gives "1".
        if (param != null && param.has(key)) {
            return param.optString(key, def);
        }
        return params.optString(key, def);
    }

    public static String getAll() {
        return mParams.toString();
    }
}
