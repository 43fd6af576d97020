/*
 * Extends the game's player activity. Each onCreate first lets SDKConfig initialise modules for
 * this activity, then runs _Internal.initAPI once per process, then broadcasts the step as an
 * event. onActivityResult wraps its arguments in JSON and broadcasts them the same way.
 */
package com.obtalor.sdk.game;

import android.content.Intent;
import android.os.Bundle;

import com.game.demo.UnityPlayerActivity;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONObject;

/**
 * 游戏界面（action joym.intent.action.SPLASH）：加载模块，注册启动登录，并把 onCreate 和
 * onActivityResult 以 GGameActivity_EVENT {"name": 步骤} 派发出去（onCreate 先到各模块的
 * onCreateActivity）。
 */
public class GGameActivity extends UnityPlayerActivity {

    /**
     * Static, so initAPI runs only once per process even when the activity is recreated.
     */
    private static boolean isInitAPI = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKConfig.doModuleInit(this);
        if (!isInitAPI) {
            isInitAPI = true;
            _Internal.initAPI();
        }
        dispatch("onCreate", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject params = new JSONObject();
        try {
            params.put("requestCode", requestCode);
            params.put("resultCode", resultCode);
            params.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dispatch("onActivityResult", params);
    }

    private void dispatch(String step, JSONObject params) {
        try {
            if (params == null) {
                params = new JSONObject();
            }
            // Every event carries its step under "name". If put fails, the error is printed and
            // the event is still dispatched.
            params.put("name", step);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GEventsDispatcher.dispatherEvent("GGameActivity_EVENT", params);
    }
}
