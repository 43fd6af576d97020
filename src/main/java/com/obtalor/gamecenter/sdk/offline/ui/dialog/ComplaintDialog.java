/*
 * A complaint form with a text box and submit and cancel buttons. Submitting non-blank text closes
 * the dialog. A background thread then sends the text through PlaneBiz.uploadComplaintinfo and
 * tells the listener whether a non-empty reply came back. The type argument is not used here.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.sdk.base.GHandler;

/**
 * Complaint form; the text goes to the server (sdk/complaintMsg). type 1 comes from the
 * start-count prompt, 2 from the game's own prompt; text pre-fills the form.
 */
public class ComplaintDialog extends BaseDialog {

    public ComplaintDialog(Context context, int type, String text, final CheckCodeListener listener) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = setPanel("我要吐槽", "请写下您遇到的问题或建议");
        final EditText input = new EditText(context);
        input.setMinLines(3);
        input.setText(text);
        panel.addView(input);
        addButton(panel, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input of only spaces counts as empty: a toast appears
                // and the dialog stays open.
                final String msg = input.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    GHandler.showToast("请输入内容");
                    return;
                }
                dismiss();
                // The upload waits on the network, so it runs off the main thread; the listener is
                // therefore called on this worker thread.
                new Thread() {
                    public void run() {
                        String ret = PlaneBiz.getInstance().uploadComplaintinfo(msg);
                        // The thanks toast shows whatever the reply, including when the reply is
                        // empty.
                        GHandler.showToast("提交成功，感谢您的反馈");
                        if (listener != null) {
                            listener.onResult(!TextUtils.isEmpty(ret));
                        }
                    }
                }.start();
            }
        });
        addButton(panel, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
