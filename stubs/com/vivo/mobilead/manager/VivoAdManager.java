// Stand-in for the vivo ad SDK (com.vivo.mobilead): the SDK entry. Records the media id; ads are
// not rebuilt. Loads succeed unless a test's own call arms a failure with failNextLoad; the ad
// stand-ins answer loads (answerLoad) and show their placeholder dialog (showDialogAd) through it.
package com.vivo.mobilead.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.function.Consumer;

public class VivoAdManager {
    private static final VivoAdManager instance = new VivoAdManager();
    private static VivoAdError nextLoadError;
    private String mediaId;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application app, String mediaId) {
        this.mediaId = mediaId;
    }

    /** The next ad load answers onAdFailed with this error. */
    public static void failNextLoad(int code, String msg) {
        nextLoadError = new VivoAdError(code, msg);
    }

    /** Answers an ad load on the main looper: the armed load error (once) to failed, else ready runs. */
    public static void answerLoad(final Consumer<VivoAdError> failed, final Runnable ready) {
        final VivoAdError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                failed.accept(error);
            } else {
                ready.run();
            }
        });
    }

    /** Shows the placeholder ad dialog "AD <posId>" on the main looper, then shown runs; a tap or back closes it and closed runs. */
    public static void showDialogAd(final Activity act, final String posId, final Runnable shown, final Runnable closed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final Dialog dialog = new Dialog(act);
            TextView view = new TextView(act);
            view.setText("AD " + posId);
            view.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> closed.run());
            dialog.show();
            shown.run();
        });
    }
}
