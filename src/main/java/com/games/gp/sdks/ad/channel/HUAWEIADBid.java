/*
 * Answers the start-up chain's open-ad request at once and logs the unit.
 */
package com.games.gp.sdks.ad.channel;

import android.app.Activity;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.newad.BiddingItem;

/**
 * Huawei open ad of the start-up chain. This build carries no Huawei ads SDK, so no ad is shown
 * and the start goes on at once.
 */
public class HUAWEIADBid {

    public static void loadOpenAd(Activity act, BiddingItem item, OpenADListener listener) {
        Logger.i("huawei open ad " + item.appId + "/" + item.appUnit + ": no Huawei ads SDK, skipped");
        // The listener is called synchronously, before loadOpenAd returns; item must be non-null
        // because its fields are read for the log.
        listener.onResult(true);
    }
}
