/*
 * postJSON and postValid follow the same path. post logs the request and the reply and uses an
 * empty JSON object in place of null params.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * Posts of the game-center calls. Every request goes through HttpClientSupport; the reply text
 * is returned, "" when there is none.
 */
public class HttpClientUtil {

    public static String postJSON(String url, JSONObject params) {
        return post(url, params);
    }

    public static String postValid(String url, JSONObject params) {
        return post(url, params);
    }

    private static String post(String url, JSONObject params) {
        JSONObject body = params == null ? new JSONObject() : params;
        Log.i("HttpClientUtil", url + " " + body);
        // Returns only after HttpClientSupport answers, so calls belong off the main thread.
        String ret = HttpClientSupport.postL(url, body);
        Log.i("HttpClientUtil", "ret=" + ret);
        return ret == null ? "" : ret;
    }
}
