/*
 * AppLogReport calls add while no application exists. flushLog takes the cached logs and sends
 * each one.
 */
package com.obtalor.sdk.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs made before the log report could start.
 */
public class AppLogCache {
    private static final List<BaseLog> cache = new ArrayList<BaseLog>();

    static synchronized void add(BaseLog log) {
        cache.add(log);
    }

    public static void flushLog(Context context) {
        List<BaseLog> logs;
        synchronized (AppLogCache.class) {
            // Copies and clears under the lock, then sends outside it. Logs added during sending
            // therefore wait for the next flush.
            logs = new ArrayList<BaseLog>(cache);
            cache.clear();
        }
        for (BaseLog log : logs) {
            AppLogReport.sendLog(log);
        }
    }
}
