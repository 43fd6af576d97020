/*
 * Callback through which an open-ad step tells the start-up chain its outcome.
 */
package com.games.gp.sdks.ad.channel;

public interface OpenADListener {
    /** true: the open ad is done with (shown or passed) and the game may go on. */
    void onResult(boolean isShowAd);
}
