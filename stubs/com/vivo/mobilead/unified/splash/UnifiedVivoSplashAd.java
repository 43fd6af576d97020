// Stand-in for the vivo ad SDK (com.vivo.mobilead): splash ad. The load answers on the main looper
// with a placeholder view "AD <posId>"; a tap skips it, otherwise it times out after 5 s.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        VivoAdManager.answerLoad(listener::onAdFailed, () -> {
            final Runnable timeOver = new Runnable() {
                public void run() {
                    listener.onAdTimeOver();
                }
            };
            TextView view = new TextView(activity);
            view.setText("AD " + params.getPositionId());
            view.setOnClickListener(v -> {
                if (main.hasCallbacks(timeOver)) {
                    main.removeCallbacks(timeOver);
                    listener.onAdSkip();
                }
            });
            listener.onAdReady(view);
            listener.onAdShow();
            main.postDelayed(timeOver, 5000);
        });
    }
}
