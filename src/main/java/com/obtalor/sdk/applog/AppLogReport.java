/*
 * sendLog first checks for the application. Without one, the log is cached. With one, AppLog is
 * set up once and the record is logged.
 */
package com.obtalor.sdk.applog;

import android.content.Context;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;

/**
 * Sends the app logs. No log host is configured, so a record is written as one JSON line with
 * the tag "AppLog". Records made before the application exists wait in AppLogCache.
 */
public class AppLogReport {
    private static boolean inited = false;

    public static void sendLog(BaseLog log) {
        Context app = SDKConfig.getApp();
        if (app == null) {
            AppLogCache.add(log);
            return;
        }
        synchronized (AppLogReport.class) {
            if (!inited) {
                // The flag is set before initLog runs, so a failing init is not tried again.
                inited = true;
                AppLog.initLog(app);
            }
        }
        GLog.i("AppLog", log.toJson().toString());
    }
}
