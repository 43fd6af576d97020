// Stand-in for the Huawei analytics SDK: no network; each event is one log line, tag
// "Attribution".
package com.huawei.hms.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class HiAnalytics {
    private static final HiAnalytics instance = new HiAnalytics();

    public static HiAnalytics getInstance(Context context) {
        return instance;
    }

    public void onEvent(String event, Bundle params) {
        Log.i("Attribution", "HiAnalytics.onEvent " + event + " " + params.keySet());
    }
}
