/*
 * Wraps the older single-player game-server requests for Unity. Each public T method builds a
 * Callable around one PlaneBiz call and gives it to post with the callback name. Because post
 * starts a new Thread per request, calls return at once and replies may reach Unity in any order.
 * The remaining methods open a web page in a dialog through SingleAPI or return the basic request
 * params as JSON text.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.net.BasicParams;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Game-server calls of the older single-player games. Each one runs on a new thread and sends
 * the reply to the Unity callback.
 */
public class SDKCommon {

    /**
     * Package-private so the other pbase managers share it. A throwing call still answers Unity,
     * with the empty string, so an exception does not leave the callback unanswered; a null result
     * is passed on as it is.
     */
    static void post(final String callback, final Callable<String> call) {
        new Thread() {
            @Override
            public void run() {
                String ret = "";
                try {
                    ret = call.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * Looked up on each call, so a request uses whatever instance PlaneBiz holds at that time.
     */
    private static PlaneBiz biz() {
        return PlaneBiz.getInstance();
    }

    public static void pkBaominT(final String type, String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().pkBaomin(type);
            }
        });
    }

    public static void addPkScoreT(final String score, String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().addPkScore(score);
            }
        });
    }

    public static void getCDKeyT(final String cdkey, String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().getCDKey(cdkey);
            }
        });
    }

    public static void getMonthpaycodeT(String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().getMonthList();
            }
        });
    }

    public static void getScoreListT(final String type, String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().getScoreList(type);
            }
        });
    }

    public static void getGameModConfT(String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().getGameModConf();
            }
        });
    }

    /**
     * Both times are passed on as strings, unparsed.
     */
    public static void getTotelPriceT(final String starttime, final String endtime, String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().getTotelPrice(starttime, endtime);
            }
        });
    }

    public static void getGameResourceVersionT(final String name, final String version, String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                return biz().getGameResourceVersion(name, version);
            }
        });
    }

    /**
     * Uploads the values set through SdkAPI.setGame* as one rank entry.
     */
    public static void uploadRankDataT(String callback) {
        // OldRankData is read when the thread runs, not when this method is called, so values set
        // right after the call may still be sent.
        post(callback, new Callable<String>() {
            public String call() {
                return biz().addRankDataNew(OldRankData.toJson().toString());
            }
        });
    }

    public static void getAllMailListT(String callback) {
        post(callback, new Callable<String>() {
            public String call() {
                // A null mail list becomes an empty reply instead of a null one.
                JSONObject json = biz().getMailList();
                return json != null ? json.toString() : "";
            }
        });
    }

    /**
     * Opens the old rank page with the game's list and score.
     */
    public static void oldRank(String list, String score) {
        // Both values go into the map unchanged; a HashMap keeps null values too.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("list", list);
        params.put("score", score);
        SingleAPI.showWebViewByDialog(URLConfig.URL_BEAR_OLD_RANK, params);
    }

    public static void showKefu() {
        // An empty map opens the URL_BEAR_KEFU page with no extra params.
        SingleAPI.showWebViewByDialog(URLConfig.URL_BEAR_KEFU, new HashMap<String, String>());
    }

    public static String getBasicWebParams() {
        return BasicParams.getBasicParams().toString();
    }
}
