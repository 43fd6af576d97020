// Stand-in for the vivo ad SDK (com.vivo.mobilead): float icon ad. Callbacks come on the main
// looper; the icon is a small placeholder view "AD" at x,y, removed (and closed) by a tap.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoFloatIconAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UnifiedVivoFloatIconAdListener listener;
    private TextView icon;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.answerLoad(listener::onAdFailed, listener::onAdReady);
    }

    public void showAd(final Activity act, final int x, final int y) {
        main.post(new Runnable() {
            public void run() {
                icon = new TextView(act);
                icon.setText("AD");
                icon.setBackgroundColor(Color.LTGRAY);
                icon.setOnClickListener(v -> {
                    destroy();
                    listener.onAdClose();
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = x;
                lp.topMargin = y;
                act.addContentView(icon, lp);
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        if (icon != null && icon.getParent() instanceof ViewGroup) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
        icon = null;
    }
}
