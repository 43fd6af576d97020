package com.obtalor.gamecenter.sdk.offline.biz;

public class MailBiz {
    private static MailBiz _instance = new MailBiz();

    public static MailBiz getInstance() {
        return _instance;
    }

    /**
     * No read state of mails is kept on the device, so nothing counts as unread.
     */
    public int getNeverReadMailNum() {
        return 0;
    }
}
