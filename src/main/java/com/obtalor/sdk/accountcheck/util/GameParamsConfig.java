/*
 * Builds one instance on the first getInstance call and copies three keys of cha.chg into fields.
 * Later changes to the file are not seen.
 */
package com.obtalor.sdk.accountcheck.util;

import com.obtalor.sdk.base.config.AbsConfig;

/**
 * App ids of the sign-in SDKs, read once from "cha.chg"; a missing key gives "".
 */
public class GameParamsConfig extends AbsConfig {
    private static GameParamsConfig _instance;
    private String wxAppId;
    private String wxAppSecret;
    private String qqAppId;

    /**
     * Every value is read once here; the getters return these stored strings.
     */
    private GameParamsConfig() {
        super("cha.chg", false);
        wxAppId = get("wx_appid", "");
        wxAppSecret = get("wx_appsecret", "");
        qqAppId = get("qq_appid", "");
    }

    public static GameParamsConfig getInstance() {
        if (_instance == null) {
            _instance = new GameParamsConfig();
        }
        return _instance;
    }

    public String getWXAppId() {
        return wxAppId;
    }

    public String getWXAppSecret() {
        return wxAppSecret;
    }

    public String getQQAppId() {
        return qqAppId;
    }
}
