/*
 * Login variant of TipsDialog with its own layout; the base constructor builds the views and wires
 * the button and the close control.
 */
package com.obtalor.sdk.base.ui;

import android.content.Context;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * Login tip: its button answers true and leaves it open (a failed login is tried again from it);
 * the caller dismisses it.
 */
public class CLoginDialog extends TipsDialog {
    public CLoginDialog(Context context, String title, String message, String button, boolean closable,
                        GAction<Boolean> listener) {
        // false for dismissOnButton keeps the tip open after the button. closable still controls
        // the close view.
        super(context, R.layout.jsdk_login_tips_dialog, title, message, button, closable, false, listener);
    }

    public static void show(final String title, final String message, final String button,
                            final boolean closable, final GAction<Boolean> call) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Built on the main thread over the activity in front, from a layout that must
                // hold the same view ids TipsDialog looks up. No reference is kept.
                new CLoginDialog(SDKConfig.getActivity(), title, message, button, closable, call).show();
            }
        });
    }
}
