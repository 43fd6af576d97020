// Stand-in for the ByteDance ad-conversion SDK: no network; init is one log line, tag
// "Attribution".
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.IAppLogInstance;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, IAppLogInstance appLog) {
        Log.i("Attribution", "BDConvert.init");
    }
}
