/*
 * A singleton whose showInitAd only writes a log line; it displays nothing and keeps no state.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

public class GameAdBiz {
    private static GameAdBiz _instance = new GameAdBiz();

    public static GameAdBiz getInstance() {
        return _instance;
    }

    /**
     * There is no source of SDK ads, so there is nothing to show.
     */
    public void showInitAd() {
        Log.i("GameAdBiz", "showInitAd: no ad");
    }
}
