/*
 * Keeps the current update tip in a static field so later calls can replace or change it. show
 * dismisses any earlier tip before showing the new one. setDialogMsg and isShowButton change the
 * body text and the button's visibility of whichever tip is current. All three do their work on
 * the main thread, so the field is only touched there.
 */
package com.obtalor.sdk.base.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * The app-update tip; one at a time. Its button answers true and leaves it open, so the download
 * progress can be written into it; when cancelable (no forced update) closing answers false.
 */
public class UpdateTipsDialog extends TipsDialog {
    /**
     * Not cleared on dismiss; after that, the setters act on the dismissed tip's views, with no
     * effect on screen.
     */
    private static UpdateTipsDialog mCurrent;

    private UpdateTipsDialog(Context context, String title, String message, String button, boolean cancelable,
                             final GAction<Boolean> listener) {
        // cancelable also serves as closable, so the close control shows only on a cancelable tip.
        // The button never dismisses.
        super(context, R.layout.jsdk_base_tips_dialog, title, message, button, cancelable, false, listener);
        // Replaces the base class's setCancelable(false), so Back can cancel a cancelable tip.
        // Outside touches still cannot, as the base turned that off.
        setCancelable(cancelable);
        // Cancelling with Back answers false, as the close control does. The close control calls
        // dismiss, which does not fire this listener.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    public static void show(final String title, final String message, final String button,
                            final boolean cancelable, final GAction<Boolean> call) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrent != null) {
                    // The replaced tip is dismissed without its listener being called.
                    mCurrent.dismiss();
                }
                mCurrent = new UpdateTipsDialog(SDKConfig.getActivity(), title, message, button, cancelable, call);
                mCurrent.show();
            }
        });
    }

    public static void setDialogMsg(final String message) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrent != null) {
                    // Writes new text, such as download progress, into the current tip.
                    mCurrent.mBody.setText(message);
                }
            }
        });
    }

    public static void isShowButton(final boolean show) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrent != null) {
                    mCurrent.mButton.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
