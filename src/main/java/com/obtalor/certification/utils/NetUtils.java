/*
 * Sends the certification requests through HttpClientSupport.
 */
package com.obtalor.certification.utils;

import android.text.TextUtils;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 网络请求 (the certification requests are all "post"): params is a JSON text ("" for none); the
 * reply text, "" on failure.
 */
public class NetUtils {
    public static String request(String url, String params, String method) throws Exception {
        // isEmpty treats null like ""; text that is not a JSON object makes the JSONObject
        // constructor throw JSONException.
        return HttpClientSupport.post2(url, TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params));
    }
}
