/*
 * Static Unity entry points for arena calls. Each hands one PlaneBiz request to SDKCommon.post,
 * which runs it on a new thread. The reply, or an empty string if the call throws, goes to the
 * named Unity callback.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

import java.util.concurrent.Callable;

public class ArenaManager {

    public static void getArenaList(String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getArenaList();
            }
        });
    }

    public static void getArenaRival(String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getArenaRival();
            }
        });
    }

    /**
     * All four values reach PlaneBiz as the unchecked strings Unity sent.
     */
    public static void submitArenaResult(final String rival_uid, final String is_win, final String my_score,
                                         final String rival_score, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().submitArenaResult(rival_uid, is_win, my_score, rival_score);
            }
        });
    }
}
