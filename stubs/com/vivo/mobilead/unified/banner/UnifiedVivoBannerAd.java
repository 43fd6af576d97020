// Stand-in for the vivo ad SDK (com.vivo.mobilead): banner ad. The load answers on the main looper
// with a placeholder view "AD <posId>" (no parent); a tap on it closes the banner.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.answerLoad(listener::onAdFailed, () -> {
            TextView view = new TextView(activity);
            view.setText("AD " + params.getPositionId());
            view.setBackgroundColor(Color.LTGRAY);
            view.setOnClickListener(v -> listener.onAdClose());
            listener.onAdReady(view);
        });
    }
}
