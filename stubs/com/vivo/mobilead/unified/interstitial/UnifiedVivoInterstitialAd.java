// Stand-in for the vivo ad SDK (com.vivo.mobilead): interstitial (image or video) ad. Callbacks
// come on the main looper; the ad is a placeholder dialog "AD <posId>", a tap or back closes it.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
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
        final VivoAdError error = VivoAdManager.takeLoadError();
        main.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onAdFailed(error);
                    return;
                }
                if (video && mediaListener != null) {
                    mediaListener.onVideoCached();
                }
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity act) {
        show(act, true);
    }

    private void show(final Activity act, final boolean video) {
        main.post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(act);
                TextView view = new TextView(act);
                view.setText("AD " + params.getPositionId());
                view.setOnClickListener(v -> dialog.dismiss());
                dialog.setContentView(view);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface d) {
                        if (video && mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                        listener.onAdClose();
                    }
                });
                dialog.show();
                listener.onAdShow();
                if (video && mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });
    }
}
