/*
 * Fetches server parameters over HTTP through a shared singleton. getServerTimeParam posts an
 * empty JSON body and only logs the reply. getAllParam posts the same way and passes a reply to
 * SDKUtils.onGetPacksList. Both block the calling thread and catch every Throwable, so a failed
 * request just means nothing is passed on.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.sdk.base.GLog;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 请求游戏需要的服务器参数。
 */
public class AllParamBiz {

    private static AllParamBiz instance = new AllParamBiz();

    public static AllParamBiz getInstance() {
        return instance;
    }

    /** 服务器时间参数（启动时） */
    public void getServerTimeParam() {
        try {
            String data = HttpClientSupport.postL(URLConfig.URL_GET_ASSIGN_TIME, new JSONObject());
            GLog.i("getServerTimeParam=" + data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /** 所有需要的参数（登录后），交给 SDKUtils.onGetPacksList */
    public void getAllParam() {
        try {
            String data = HttpClientSupport.postL(URLConfig.URL_GET_ALL_PARAM, new JSONObject());
            GLog.i("getAllParam=" + data);
            // A null or empty reply is never forwarded.
            if (!TextUtils.isEmpty(data)) {
                SDKUtils.onGetPacksList(data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
