/*
 * Holds the splash-logo JSON in a lazily created singleton. The config stays an empty object until
 * loadConfigFile replaces it with whatever ConfigFileLoader reads; LogoManager.initLogos then
 * reads it.
 */
package com.obtalor.sdk.splashlogo;

import android.content.Context;

import com.obtalor.sdk.base.ConfigFileLoader;

import org.json.JSONObject;

/**
 * 启动logo配置，读取 assets 下的配置文件（JSON）
 */
public class LogoConfig {

    private static LogoConfig instance = null;
    private JSONObject config = new JSONObject();

    public static LogoConfig getIntance() {
        if (instance == null) {
            instance = new LogoConfig();
        }
        return instance;
    }

    public void loadConfigFile(String fileName, Context context) {
        config = ConfigFileLoader.readAsJson(context, fileName);
    }

    public JSONObject getConfig() {
        return config;
    }
}
