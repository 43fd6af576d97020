/*
 * Static entry points that let the Unity game call boss battle server endpoints without blocking.
 * Each public method logs its arguments, wraps its request in an Executor and passes it to one of
 * the two execute overloads. execute runs the request on the shared ThreadPool and sends the
 * response string to a named Unity object through SingleAPI.sendMessageToUnity. The damage,
 * status, rank, prop and auction methods reply to the fixed method "OnResult", while the two
 * cross-level rank methods take the Unity method name from the caller. The plain methods post with
 * HttpClientUtil.postJSON, the V2 methods with HttpClientUtil.postValid and the rank methods with
 * HttpClientSupport.postL, each to a URL from UrlConfig. A request that throws sends "" to Unity.
 */
package com.obtalor.sdk.bosswar;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * Boss战API
 */
public class BossWarAPI {
    /**
     * 执行 ...（回调给unity 方法名OnResult）
     *
     * @param executor
     */
    private static void execute(final Executor executor, final String callbackObjectName) {
        // The request runs on a pool thread, so the Unity message is also sent from that thread,
        // not from the caller's.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String data = executor.doLogic();
                // The reply always goes to the "OnResult" method; data is "" when the request
                // threw, so the Unity handler must accept an empty string.
                SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", data);
            }
        });
    }
    /*********************************************
     * ❋❋❋❋❋❋❋❋❋ Boss伤害接口 ❋❋❋❋❋❋❋❋❋
     * @param damages       当前伤害值
     * @param callbackObjectName
     */
    public static void uploadBossDamages(final String damages, final String callbackObjectName) {
        Log.i("UnityGame", "uploadBossDamages=" + damages + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // The damage value is sent as a JSON string, exactly as passed in, not
                    // converted to a number.
                    params.put("damages", damages);
                    return HttpClientUtil.postJSON(UrlConfig.URL_UPLOAD_BOSS_DAMAGES, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    // 新接口II
    public static void uploadBossDamagesV2(final String damages, final String callbackObjectName) {
        Log.i("UnityGame", "uploadBossDamagesV2=" + damages + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    params.put("damages", damages);
                    // Same request body as uploadBossDamages; only the helper (postValid) and the
                    // URL differ.
                    return HttpClientUtil.postValid(UrlConfig.URL_UPLOAD_BOSS_DAMAGESV2, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }

    /*********************************************
     * ❋❋❋❋❋❋❋❋❋ 获取boss信息 ❋❋❋❋❋❋❋❋❋
     *
     * @param callbackObjectName
     */
    public static void getBossStatus(final String callbackObjectName) {
        Log.i("UnityGame", "getBossStatus=," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                // The status request sends an empty JSON object as its body.
                JSONObject params = new JSONObject();
                try {
                    return HttpClientUtil.postJSON(UrlConfig.URL_GET_BOSS_STATUS,params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    // II接口
    public static void getBossStatusV2(final String callbackObjectName) {
        Log.i("UnityGame", "getBossStatusV2=," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // Uses the V2 status URL, whose path depends on the app id in UrlConfig.
                    return HttpClientUtil.postValid(UrlConfig.URL_GET_BOSS_STATUSV2,params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    /*********************************************
     * ❋❋❋❋❋❋❋❋❋ 获取Boss伤害排行 ❋❋❋❋❋❋❋❋❋
     *
     * @param callbackObjectName
     */
    public static void getBossDamagesRnk(final String callbackObjectName) {
        Log.i("UnityGame", "getBossDamagesRnk=," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // Empty body again; the rank list is selected by the server from the request
                    // alone.
                    return HttpClientUtil.postJSON(UrlConfig.URL_GET_BOSS_DAMAGES_RNK,params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    // II接口
    public static void getBossDamagesRnkV2(final String callbackObjectName) {
        Log.i("UnityGame", "getBossDamagesRnkV2=," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    return HttpClientUtil.postValid(UrlConfig.URL_GET_BOSS_DAMAGES_RNKV2,params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    /*********************************************
     * ❋❋❋❋❋❋❋❋❋ 获取Boss道具 ❋❋❋❋❋❋❋❋❋
     *
     * @param callbackObjectName
     */
    public static void getBossProp(final String callbackObjectName) {
        Log.i("UnityGame", "getBossProp=," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // Empty body; the props endpoint takes no parameters here.
                    return HttpClientUtil.postJSON(UrlConfig.URL_GET_BOSS_PROP,params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    // II接口
    public static void getBossPropV2(final String callbackObjectName) {
        Log.i("UnityGame", "getBossPropV2=," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    return HttpClientUtil.postValid(UrlConfig.URL_GET_BOSS_PROPV2,params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }

    /*********************************************
     * ❋❋❋❋❋❋❋❋❋ 对Boss道具进行竞拍 ❋❋❋❋❋❋❋❋❋
     *
     * @param fid
     * @param price
     * @param callbackObjectName
     */
    public static void auctionBossProp(final String fid, final String price, final String callbackObjectName) {
        Log.i("UnityGame", "auctionBossProp=" + fid + "," + price + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // Both the prop id and the price go into the body as strings, unchanged from
                    // the Unity call.
                    params.put("fid", fid);
                    params.put("price", price);
                    return HttpClientUtil.postJSON(UrlConfig.URL_BOSS_PROP_PRICE, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }
    // II接口
    public static void auctionBossPropV2(final String fid, final String price, final String callbackObjectName) {
        Log.i("UnityGame", "auctionBossPropV2=" + fid + "," + price + "," + callbackObjectName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    params.put("fid", fid);
                    params.put("price", price);
                    // Same body as auctionBossProp, posted to the V2 offer URL through postValid.
                    return HttpClientUtil.postValid(UrlConfig.URL_BOSS_PROP_PRICEV2, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, callbackObjectName);
    }

    /**
     * A synchronous request returning the reply text; execute calls doLogic on a pool thread, so
     * an implementation may block on network I/O.
     */
    private interface Executor {
        String doLogic();
    }
    /**
     * 上传跨越关卡数据
     *
     * @param bossId
     * @param crossLevel
     * @param crossSecond
     * @param objectName
     * @param methodName
     */
    public static void uploadBossRankCrossLevelData(final int bossId, final int crossLevel, final int crossSecond, final String objectName, final String methodName) {
        Log.i("UnityGame", "uploadBossRankCrossLevelData=" + bossId + "," + crossLevel + "," + crossSecond + "," + objectName + "," + methodName);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // The three ints are put as JSON numbers under snake_case keys.
                    params.put("boss_id", bossId);
                    params.put("cross_levels", crossLevel);
                    params.put("cross_seconds", crossSecond);
                    // Cross-level data goes through HttpClientSupport.postL, not HttpClientUtil,
                    // and its reply goes to the caller's own method name.
                    return HttpClientSupport.postL(UrlConfig.URL_BOSS_RANK_UPLOAD_CROSS_DATA, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, objectName, methodName);
    }
    /**
     * 获取boss排行信息
     *
     * @param bossId
     * @param objectName
     * @param methodName
     */
    public static void getBossRankInfo(final int bossId, final String objectName, final String methodName) {
        Log.i("UnityGame", "getBossRankInfo=" + bossId);
        execute(new Executor() {
            @Override
            public String doLogic() {
                JSONObject params = new JSONObject();
                try {
                    // Only the boss id is sent; the rank info request has no other parameters.
                    params.put("boss_id", bossId);
                    return HttpClientSupport.postL(UrlConfig.URL_BOSS_RANK_INFO, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }, objectName, methodName);
    }
/**
 * 执行具体的操作（回调给unity 指定的方法名 methodName）
 *
 * @param executor
 */
private static void execute(final Executor executor, final String objectName, final String methodName) {
    // Same flow as the other overload, except that the Unity method name comes from the caller
    // instead of the fixed "OnResult".
    ThreadPool.getThreadPool().execute(new Runnable() {
        @Override
        public void run() {
            String data = executor.doLogic();
            SingleAPI.sendMessageToUnity(objectName, methodName, data);
        }
    });
 }
}
