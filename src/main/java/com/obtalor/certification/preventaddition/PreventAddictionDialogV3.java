/*
 * Shows a full-screen panel dialog with a title chosen from titletype, a body given by the caller
 * and one button that closes it. The layout is inflated on every show, after the window exists.
 * The dialog cannot be cancelled by back or by an outside touch, so the button or a direct dismiss
 * is the only way out. Each dismiss reports false to the listener.
 */
package com.obtalor.certification.preventaddition;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.certification.api.R;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

/**
 * The tip of PreventAddictionDialogV2 with a body text as given (e.g. the server's message).
 */
public class PreventAddictionDialogV3 extends Dialog {
    private final GAction<Boolean> listener;
    private final String showTitle;
    private final String showText;
    private final String buttonText;

    /**
     * @param titletype 2 未成年付费提示, 3 实名提示, 5 网络状态, 其他 防沉迷游戏提示
     * @param Button    2 "我知道了", 其他 "立即退出"
     */
    public PreventAddictionDialogV3(Activity context, int titletype, String bodymsg, int Button, String playtime, int age,
            Params params, GAction<Boolean> listener) {
        super(context, android.R.style.Theme_Panel);
        this.getWindow().setDimAmount(0.9f);
        // For example, titletype 4 matches none of 2, 3 and 5 and gets the anti-addiction game tip
        // title.
        showTitle = titletype == 2 ? "未成年付费提示" : titletype == 3 ? "实名提示" : titletype == 5 ? "网络状态" : "防沉迷游戏提示";
        showText = bodymsg;
        buttonText = Button == 2 ? "我知道了" : "立即退出";
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        View v = this.getLayoutInflater().inflate(R.layout.ltpay_layout_tips, null);
        ((TextView) v.findViewById(R.id.ltprevent_title)).setText(showTitle);
        ((TextView) v.findViewById(R.id.ltprevent_content)).setText(showText);
        Button btnConfirm = (Button) v.findViewById(R.id.ltprevent_commit);
        btnConfirm.setText(buttonText);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.setContentView(v);
        this.setCancelable(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            // The answer is false whichever way the dialog closed, so callers cannot tell a button
            // press from any other dismissal.
            listener.onResult(false);
        }
    }
}
