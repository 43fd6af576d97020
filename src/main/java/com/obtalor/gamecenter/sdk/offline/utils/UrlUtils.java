/*
 * A singleton whose getUrlConfig hands back its argument, so callers always get the default URL
 * they passed in.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * Page addresses; nothing overrides them, so the default is the address.
 */
public class UrlUtils {
    private static UrlUtils _instance = new UrlUtils();

    public static UrlUtils getInstance() {
        return _instance;
    }

    public String getUrlConfig(String defaultUrl) {
        return defaultUrl;
    }
}
