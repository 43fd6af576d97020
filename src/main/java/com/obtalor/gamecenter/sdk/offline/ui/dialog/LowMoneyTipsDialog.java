/*
 * A notice with one button. A null or empty message falls back to the built-in text, and type is
 * ignored. Pressing the button dismisses the dialog and then reports true to the listener.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;

/**
 * Tip that the device has little memory (type 1); the message replaces the default text when
 * given.
 */
public class LowMoneyTipsDialog extends BaseDialog {

    public LowMoneyTipsDialog(Context context, int type, String message, final CheckCodeListener listener) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String text = message == null || message.length() == 0
                ? "您的设备内存不足1G，游戏过程中可能出现卡顿或闪退，建议关闭其他应用后再进行游戏。" : message;
        addButton(setPanel("温馨提示", text), "我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener can open the next dialog without
                // this one still on screen.
                dismiss();
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        });
    }
}
