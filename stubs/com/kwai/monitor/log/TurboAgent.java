// Stand-in for the Kuaishou attribution SDK: no network; each call is one log line, tag
// "Attribution".
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    public static void init(TurboConfig config) {
        Log.i("Attribution", "TurboAgent.init " + config.appId + " " + config.appName);
    }

    public static void onAppActive() {
        Log.i("Attribution", "TurboAgent.onAppActive");
    }

    public static void onRegister() {
        Log.i("Attribution", "TurboAgent.onRegister");
    }

    public static void onPay(double amount) {
        Log.i("Attribution", "TurboAgent.onPay " + amount);
    }
}
