/*
 * A prompt with two buttons; each one dismisses the dialog first and then passes its code to the
 * listener, if there is one. The public constructor supplies default texts, and the protected one
 * lets subclasses such as NewTksSupporDialog set their own.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;

/**
 * Asks the player to rate the game (listener 0) or to complain (listener 1).
 */
public class TksSupporDialog extends BaseDialog {

    public TksSupporDialog(Context context, CheckTipsListener listener) {
        this(context, "感谢您的支持", "喜欢这款游戏吗？给我们一个好评吧！", listener);
    }

    protected TksSupporDialog(Context context, String title, String message, final CheckTipsListener listener) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = setPanel(title, message);
        addButton(panel, "去好评", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onResult(0);
                }
            }
        });
        addButton(panel, "我要吐槽", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog any other way, by the back key or by BaseDialog's home
                // watcher, runs neither branch, so the listener hears nothing.
                dismiss();
                if (listener != null) {
                    listener.onResult(1);
                }
            }
        });
    }
}
