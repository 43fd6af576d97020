/*
 * Counts the mails not yet shown. getNeverReadMailNum fetches the mailbox through
 * PlaneBiz.getMailList and takes its ids with mailIds. It then checks them against the
 * comma-separated ids stored under READ_MAIL_IDS, which the mail page writes.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MailBiz {
    /** The ids of the mails the mail page has shown, comma-separated (SharePreSaver). */
    public static final String READ_MAIL_IDS = "read_mail_ids";

    private static MailBiz _instance = new MailBiz();

    public static MailBiz getInstance() {
        return _instance;
    }

    /** The ids of the mails in a getMailList reply (none without a reply). */
    public static List<String> mailIds(JSONObject reply) {
        List<String> ids = new ArrayList<String>();
        JSONArray mails = reply == null ? null : reply.optJSONArray("data");
        // A null reply or a reply without a data array gives an empty list. Entries that are not
        // objects are skipped, and an entry without an id adds the empty string.
        for (int i = 0; mails != null && i < mails.length(); i++) {
            JSONObject mail = mails.optJSONObject(i);
            if (mail != null) {
                ids.add(mail.optString("id"));
            }
        }
        return ids;
    }

    /**
     * The mails of the player's mailbox that the mail page has not shown yet.
     */
    public int getNeverReadMailNum() {
        // Each mailbox id missing from the stored list counts once; for example, stored "3,5"
        // against mailbox ids 3, 5 and 7 gives a count of 1.
        List<String> read = Arrays.asList(SharePreSaver.get(SDKConfig.getApp(), READ_MAIL_IDS, "").split(","));
        int num = 0;
        for (String id : mailIds(PlaneBiz.getInstance().getMailList())) {
            if (!read.contains(id)) {
                num++;
            }
        }
        return num;
    }
}
