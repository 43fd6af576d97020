// Stand-in for the Tencent GDT action SDK: no network; each call is one log line, tag
// "Attribution".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    public static void init(Context context, String actionId, String secretKey, ChannelType type, String channelId) {
        Log.i("Attribution", "GDTAction.init " + actionId + " " + type + " " + channelId);
    }

    public static void start() {
        Log.i("Attribution", "GDTAction.start");
    }

    public static void logAction(String action) {
        Log.i("Attribution", "GDTAction.logAction " + action);
    }
}
