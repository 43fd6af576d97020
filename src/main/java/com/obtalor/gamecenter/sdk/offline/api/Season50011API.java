/*
 * Season ranking and module-config calls for the Unity game. Each method queues a small JSON post
 * on the shared ThreadPool and returns at once. The background task then sends the raw response
 * string to the Unity object and method the caller named, using UnitySendMessage. No state is kept
 * between calls, and callers get results only through that message.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.support.utils.HttpClientSupport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class Season50011API {
    public static void uploadScore(final int boss_id, final int score, final String objectName,final String methodName) {
        GLog.i("uploadScore :" + boss_id+","+score);
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                // The keys are non-null literals, so put does not throw here; the empty catch only
                // satisfies the checked exception.
                try {
                    params.put("boss_id", boss_id);
                    params.put("score", score);
                } catch (Exception e) {
                }
                // Whatever postL returns is forwarded unchanged, and the Unity side does any
                // parsing.
                String rs = HttpClientSupport.postL("https://accapi.studio-api.example/esh/rnk.ad", params);
                UnityPlayer.UnitySendMessage(objectName, methodName, rs);
            }
        });
    }

    public static void getRankList(final int boss_id,final String objectName,final String methodName){
        GLog.i("getRankList :" + boss_id);
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("boss_id", boss_id);
                } catch (Exception e) {
                }
                String rs = HttpClientSupport.postL("https://accapi.studio-api.example/esh/rnk.ls", params);
                UnityPlayer.UnitySendMessage(objectName, methodName, rs);
            }
        });
    }

    public static void GetModuleConfigs(final String objectName,final String methodName) {
        GLog.i("GetModuleConfigs");
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                String url = "https://accapi.studio-api.example/modules/getConfig";
                // Sends an empty JSON body through HttpClientUtil.postValid instead of the
                // HttpClientSupport.postL call used by the ranking methods.
                String configs = HttpClientUtil.postValid(url, json);
                UnityPlayer.UnitySendMessage(objectName, methodName, configs);
            }
        });
    }
}
