// Stand-in for the vivo ad SDK (com.vivo.mobilead): rewarded video ad. Callbacks come on the main
// looper; the video is a placeholder dialog "AD <posId>", watched to the end when it is closed.
package com.vivo.mobilead.unified.reward;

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

public class UnifiedVivoRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        final VivoAdError error = VivoAdManager.takeLoadError();
        main.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onAdFailed(error);
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(final Activity act) {
        main.post(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(act);
                TextView view = new TextView(act);
                view.setText("AD " + params.getPositionId());
                view.setOnClickListener(v -> dialog.dismiss());
                dialog.setContentView(view);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface d) {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                        listener.onRewardVerify();
                        listener.onAdClose();
                    }
                });
                dialog.show();
                listener.onAdShow();
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        });
    }
}
