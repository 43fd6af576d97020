/*
 * Builds a one-button tip from a layout that must contain the title, body, button and close views,
 * and reports the user's choice through a GAction<Boolean>. Subclasses choose the layout and
 * whether the button dismisses. The static show methods build the plain variant on the main thread
 * over SDKConfig's current activity.
 */
package com.obtalor.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.inf.GAction;

/**
 * One-button tip over the activity in front, not cancelable. The button dismisses it and answers
 * true; with closable set, a close control dismisses it and answers false.
 */
public class TipsDialog extends Dialog {
    /**
     * Kept as fields so UpdateTipsDialog can change the body text and hide the button while the
     * tip is showing.
     */
    protected final TextView mBody;
    protected final Button mButton;

    protected TipsDialog(Context context, int layout, String title, String message, String button,
                         boolean closable, final boolean dismissOnButton, final GAction<Boolean> listener) {
        super(context, android.R.style.Theme_Panel);
        // Back and outside touches do nothing, so the listener hears only from the button or the
        // close control.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Inflated without a parent; setContentView at the end attaches it.
        View root = getLayoutInflater().inflate(layout, null);
        ((TextView) root.findViewById(R.id.tips_title)).setText(title);
        mBody = (TextView) root.findViewById(R.id.tips_body);
        mBody.setText(message);
        mButton = (Button) root.findViewById(R.id.tips_button);
        mButton.setText(button);
        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that shows
                // another tip does so after this one is gone.
                if (dismissOnButton) {
                    dismiss();
                }
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
        // Made gone rather than invisible when not closable, so it takes no layout space and
        // cannot be clicked.
        View close = root.findViewById(R.id.tips_colse);
        close.setVisibility(closable ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Always dismisses, whatever dismissOnButton is, and then answers false.
                dismiss();
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
        setContentView(root);
    }

    public static void show(String message, GAction<Boolean> call) {
        // Default title and button labels, with no close control.
        show("提 示", message, "确定", false, call);
    }

    /**
     * Safe from any thread: built and shown on the main thread.
     */
    public static void show(final String title, final String message, final String button,
                            final boolean closable, final GAction<Boolean> call) {
        GHandler.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Needs an activity in front from SDKConfig.getActivity when it runs.
                new TipsDialog(SDKConfig.getActivity(), R.layout.jsdk_base_tips_dialog,
                        title, message, button, closable, true, call).show();
            }
        });
    }
}
