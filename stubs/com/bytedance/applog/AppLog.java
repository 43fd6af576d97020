// Stand-in for the ByteDance attribution SDK (AppLog): no network; each call is one log line,
// tag "Attribution".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final IAppLogInstance instance = new IAppLogInstance();

    public static void setEncryptAndCompress(boolean on) {
        Log.i("Attribution", "AppLog.setEncryptAndCompress " + on);
    }

    public static IAppLogInstance getInstance() {
        return instance;
    }

    public static void init(Context context, InitConfig config) {
        Log.i("Attribution", "AppLog.init " + config.appId + " " + config.channel);
    }
}
