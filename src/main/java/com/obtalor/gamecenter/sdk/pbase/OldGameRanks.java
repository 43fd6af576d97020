/*
 * Unity entry points for the older rank features. Each method wraps one PlaneBiz call in
 * SDKCommon.post, so it returns at once. The reply string reaches the named Unity callback from a
 * background thread. An exception there is printed and replaced by an empty reply. Scores, types
 * and data stay the strings Unity sent.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;

import java.util.concurrent.Callable;

public class OldGameRanks {

    public static void getRateT(final String score, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getRate(score);
            }
        });
    }

    public static void addRankDataT(final String score, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().addRankData(score);
            }
        });
    }

    public static void getAddRankT(final String type, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getAddRank(type);
            }
        });
    }

    public static void getZhengBaiSaiT(final String type, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().getZhengBaiSai(type);
            }
        });
    }

    /**
     * data and type go to PlaneBiz in this order.
     */
    public static void addScoreT(final String data, final String type, String callback) {
        SDKCommon.post(callback, new Callable<String>() {
            public String call() {
                return PlaneBiz.getInstance().addScore(data, type);
            }
        });
    }
}
