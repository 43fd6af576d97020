/*
 * Counts a guest's play minutes by rescheduling a one-minute tick on GHandler. Each tick adds one
 * to the stored count. Each start and each stop raises the run counter. A pending tick that sees a
 * different counter, or no guid, ends quietly, so only the newest timer keeps counting.
 */
package com.obtalor.gamecenter.sdk.p50011.guest;

import android.app.Activity;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

/**
 * Play time of a guest, counted per guest id in minutes, against the server param
 * TouristTimecontrol (minutes, 60 by default).
 */
public class PreventAddiction {
    private static String currentGuid;
    /**
     * Generation counter: raising it orphans every tick that was scheduled before.
     */
    private static int run;

    private static String key(String guid) {
        return "guest_time_" + guid;
    }

    public static boolean isCurrentUserTimeUsed(String guid) {
        // A param that is not an integer makes parseInt throw NumberFormatException.
        int limit = Integer.parseInt(ParamManager.getParamsKey("TouristTimecontrol", "60"));
        // With the default limit of 60, a stored count of 60 or more means the time is used up; a
        // guid never counted reads 0.
        return SharePreSaver.get(SDKConfig.getApp(), key(guid), 0) >= limit;
    }

    public static synchronized void initRecordingtime(Activity activity, String guid) {
        currentGuid = guid;
        tick(++run);
    }

    public static synchronized void stop() {
        run++;
        currentGuid = null;
    }

    private static void tick(final int id) {
        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                synchronized (PreventAddiction.class) {
                    if (id != run || currentGuid == null) {
                        return;
                    }
                    String key = key(currentGuid);
                    SharePreSaver.set(SDKConfig.getApp(), key, SharePreSaver.get(SDKConfig.getApp(), key, 0) + 1);
                    // Schedules the next minute with the same id, so the chain lives until run
                    // changes.
                    tick(id);
                }
            }
        }, 60 * 1000);
    }
}
