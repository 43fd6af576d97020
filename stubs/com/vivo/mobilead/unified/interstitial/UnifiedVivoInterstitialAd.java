// Stand-in for the vivo ad SDK (com.vivo.mobilead): interstitial (image or video) ad. Callbacks
// come on the main looper; the ad is a placeholder dialog "AD <posId>", a tap or back closes it.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    private void load(final boolean video) {
        VivoAdManager.answerLoad(listener::onAdFailed, () -> {
            if (video && mediaListener != null) {
                mediaListener.onVideoCached();
            }
            listener.onAdReady();
        });
    }

    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity act) {
        show(act, true);
    }

    private void show(final Activity act, final boolean video) {
        VivoAdManager.showDialogAd(act, params.getPositionId(), () -> {
            listener.onAdShow();
            if (video && mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }, () -> {
            if (video && mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            listener.onAdClose();
        });
    }
}
