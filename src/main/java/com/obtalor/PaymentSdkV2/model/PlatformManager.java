/*
 * Loads the platform list once per process and serves lookups from the resulting insertion-ordered
 * map. get and supportChannelPlatform test one key, forEach walks them all in order, and
 * getCurrentPlatform and getExitAdapter read the first. buildAllPlatform must run before any
 * lookup, or every query sees no platform.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;

import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 支付平台管理: builds the platforms named in payment_res/platforms.txt (key "vivo1" → class
 * PlatformVIVO1 of this package) in their order; the first one is the current platform.
 */
public class PlatformManager {

    public interface PlatformCallback {
        /** true stops the walk. */
        boolean onResult(String platform, PlatformAdapter adapter);
    }

    private static final Map<String, PlatformAdapter> mPlatforms = new LinkedHashMap<String, PlatformAdapter>();

    public static synchronized void buildAllPlatform() {
        // A filled map means set-up already ran; if no listed class loaded, the map stays empty
        // and the next call reads the file again.
        if (!mPlatforms.isEmpty()) {
            return;
        }
        JSONArray keys = ConfigFileLoader.readAsJson(SDKConfig.getApp(), "payment_res/platforms.txt").optJSONArray("platforms");
        // A missing platforms array makes keys null, and the loop ends at once.
        for (int i = 0; keys != null && i < keys.length(); i++) {
            String key = keys.optString(i);
            try {
                Class<?> cls = Class.forName(PlatformManager.class.getPackage().getName() + ".Platform" + key.toUpperCase());
                PlatformAdapter adapter = (PlatformAdapter) cls.newInstance();
                adapter.onAppCreate(SDKConfig.getApp());
                mPlatforms.put(key, adapter);
                GLog.i("支付平台 " + key);
            } catch (Throwable e) {
                // Catching Throwable covers a missing class, a class that is not a
                // PlatformAdapter, and a failing constructor or onAppCreate; that key is skipped
                // and the rest still load.
                GLog.i("支付平台不存在 " + key);
            }
        }
    }

    public static void forEach(PlatformCallback callback) {
        for (Map.Entry<String, PlatformAdapter> e : mPlatforms.entrySet()) {
            if (callback.onResult(e.getKey(), e.getValue())) {
                return;
            }
        }
    }

    public static PlatformAdapter get(String platform) {
        return mPlatforms.get(platform);
    }

    public static String getCurrentPlatform() {
        return mPlatforms.isEmpty() ? "" : mPlatforms.keySet().iterator().next();
    }

    /** The platform that handles the exit, or "common" for the SDK's own dialog. */
    public static String getExitAdapter(Activity act) {
        String platform = getCurrentPlatform();
        return platform.length() == 0 ? "common" : platform;
    }

    public static boolean supportChannelPlatform(String platform) {
        return mPlatforms.containsKey(platform);
    }
}
