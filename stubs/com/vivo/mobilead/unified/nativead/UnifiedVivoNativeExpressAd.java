// Stand-in for the vivo ad SDK (com.vivo.mobilead): native template ad. The load answers once on
// the main looper with a placeholder view: text "AD <posId>" (a tap is a click) and a close
// control "X".
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.answerLoad(listener::onAdFailed, () -> {
            final VivoNativeExpressView view = new VivoNativeExpressView(activity);
            view.setBackgroundColor(Color.WHITE);
            TextView ad = new TextView(activity);
            ad.setText("AD " + params.getPositionId());
            ad.setOnClickListener(v -> listener.onAdClick(view));
            view.addView(ad);
            TextView close = new TextView(activity);
            close.setText("X");
            close.setOnClickListener(v -> listener.onAdClose(view));
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
            listener.onAdReady(view);
            listener.onAdShow(view);
        });
    }
}
