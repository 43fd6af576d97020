/*
 * Shows the mailbox in a scrolling text view. The constructor builds the panel with a loading
 * placeholder. A worker thread then fetches the list from PlaneBiz.getMailList, formats it and
 * posts the text back to the main thread. Any reply marks all of its mail ids as read in
 * SharePreSaver, the record that MailBiz.getNeverReadMailNum checks against.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SharePreSaver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player's mails from the server (game/getMailList), one line per mail; the ids it shows
 * count as read (MailBiz).
 */
public class MailDialog extends BaseDialog {
    private final TextView list;

    public MailDialog(Activity activity) {
        super(activity, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout panel = setPanel("邮件", null);
        list = text("加载中...", 16);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        // The list is fixed at 360 design px high, so long lists scroll instead of stretching the
        // dialog.
        panel.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getWidth(360)));
        addButton(panel, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        new Thread() {
            public void run() {
                JSONObject reply = PlaneBiz.getInstance().getMailList();
                final String text = format(reply);
                // A failed fetch leaves the stored ids as they are. A reply replaces them
                // completely, so mails no longer in the box drop out of the record.
                if (reply != null) {
                    SharePreSaver.set(getContext(), MailBiz.READ_MAIL_IDS, TextUtils.join(",", MailBiz.mailIds(reply)));
                }
                // Views may only be changed on the main thread, hence the post.
                GHandler.runOnMainThread(new Runnable() {
                    public void run() {
                        list.setText(text);
                    }
                });
            }
        }.start();
    }

    private static String format(JSONObject reply) {
        JSONArray mails = reply == null ? null : reply.optJSONArray("data");
        // A failed fetch and an empty mailbox both show the no-mail text.
        if (mails == null || mails.length() == 0) {
            return "暂无邮件";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mails.length(); i++) {
            JSONObject mail = mails.optJSONObject(i);
            if (mail != null) {
                sb.append(mail.optString("title")).append('\n').append(mail.optString("content")).append("\n\n");
            }
        }
        return sb.toString().trim();
    }
}
