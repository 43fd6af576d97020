// Stand-in for the ByteDance attribution SDK (game events): no network; each event is one log
// line, tag "Attribution".
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.i("Attribution", "GameReportHelper.onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        Log.i("Attribution", "GameReportHelper.onEventPurchase " + channel + " " + success + " " + amount);
    }
}
