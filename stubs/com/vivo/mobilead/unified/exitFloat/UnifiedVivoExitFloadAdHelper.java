// Stand-in for the vivo ad SDK (com.vivo.mobilead): exit float ad. There is no ad: it answers
// onAdFailed on the main looper, so an exit goes on without one.
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoExitFloadAdHelper {
    public static void showAd(Activity activity, final UnifiedVivoExitFloatExtraAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onAdFailed(new VivoAdError(-1, "no ad"));
            }
        });
    }
}
