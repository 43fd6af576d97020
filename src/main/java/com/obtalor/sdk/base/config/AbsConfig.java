/*
 * Base for typed config classes. A subclass names an asset file, then reads keys through the get
 * overloads, which rely on JSONObject's optX conversions.
 */
package com.obtalor.sdk.base.config;

import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONObject;

/**
 * A config read once, in the constructor, from a JSON file in assets; a missing key gives the
 * caller's default.
 */
public abstract class AbsConfig {
    private final JSONObject mConfig;

    /**
     * The flag is not read; the subclasses pass false.
     */
    public AbsConfig(String fileName, boolean flag) {
        // Needs getApp to be non-null at construction. A missing or invalid file makes every get
        // return its default.
        mConfig = ConfigFileLoader.readAsJson(SDKConfig.getApp(), fileName);
    }

    protected int get(String key, int def) {
        // optInt also converts numeric strings, so "5" gives 5; a non-numeric value gives def.
        return mConfig.optInt(key, def);
    }

    protected String get(String key, String def) {
        return mConfig.optString(key, def);
    }

    protected boolean get(String key, boolean def) {
        return mConfig.optBoolean(key, def);
    }
}
