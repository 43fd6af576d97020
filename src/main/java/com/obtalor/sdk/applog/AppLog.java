/*
 * Wraps tags, messages and crash details into log objects and hands each to AppLogReport.sendLog.
 * reportSDKEvents is skipped when the sys_events parameter is "1", and waits for privacy consent
 * if it has not been given. reportGameLog sends only the tags GameEventsSwichManager allows. The
 * sys, SDK and crash reports always send. Several report methods have empty bodies and send
 * nothing.
 */
package com.obtalor.sdk.applog;

import android.content.Context;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONObject;

public class AppLog {
    private static final boolean isOpen = false;

    static void initLog(Context context) {
        IDCreator.initCreator();
        AppLogCache.flushLog(context);
    }

    private static void reportActiveLog() {
    }

    /**
     * The cause is capped at 6144 characters (1024 * 6), and it must not be null, since its length
     * is read.
     */
    public static void reportCrashLog(String msg, String cause) {
        final int maxLength = 1024 * 6;
        if(cause.length() > maxLength) {
            cause = cause.substring(0, maxLength);
        }
        CrashLog log = new CrashLog(msg, cause);
        AppLogReport.sendLog(log);
    }

    public static void reportAccountLoginLog(String token, String loginType) {
    }

    public static void reportAccountRegisterLog(String token, String registerType) {
    }
    public static void reportSysLog(String tag, String msg) {
        GameLog log = new GameLog(tag, msg);
        AppLogReport.sendLog(log);
    }

    public static void reportSDKEvents(final String tag, final String msg) {
        if("1".equals(ParamManager.getParamsKey("sys_events", "0"))) {
            return;
        }
        // Consent is the int 1 under __allow_privacy__ in game_file; without it, each call
        // registers its own listener for that event, which sends the captured tag and msg when
        // fired.
        final boolean isAlreadyAllowPrivacy = SharePreSaver.get(SDKConfig.getApp(), "__allow_privacy__", 0) == 1;
        if(isAlreadyAllowPrivacy) {
            GameLog log = new GameLog(tag, msg);
            AppLogReport.sendLog(log);
        } else {
            GEventsDispatcher.registerEvents("__allow_privacy__", new GEvents() {
                @Override
                public void onEvent(String evtName, JSONObject data) {
                    GameLog log = new GameLog(tag, msg);
                    AppLogReport.sendLog(log);
                }
            });
        }
    }

    public static void reportGameLog(String tag, String msg) {
        if (!GameEventsSwichManager.checkCanUpload(tag)){
            GLog.i("事件("+tag+")不需要发送， 服务器未开启");
            return;
        }

        GameLog log = new GameLog(tag, msg);
        AppLogReport.sendLog(log);
    }

    public static void reportSDKLog(String tag, String msg) {
        GameLog log = new GameLog(tag, msg);
        AppLogReport.sendLog(log);
    }
}
