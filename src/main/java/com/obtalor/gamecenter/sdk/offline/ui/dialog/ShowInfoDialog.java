/*
 * Shows the given text in a panel with no title and one button. The button only dismisses; nothing
 * is reported back to the caller.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * A text from the game with an OK button.
 */
public class ShowInfoDialog extends BaseDialog {

    public ShowInfoDialog(Context context, String text) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        addButton(setPanel(null, text), "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
