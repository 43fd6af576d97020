/*
 * Bridges login and server-data requests from the game side to the account SDK and to AcmBiz, and
 * answers by sending a JSON string to a named callback object through SingleAPI.sendMessageToUnity
 * with method OnResult. Platform login runs the account login UI (doAccountLogin) and then a
 * backend login on ThreadPool. Guest login, guest server login and guest binding move an identity
 * between AccGuestLoginData and AccUserLoginData. Two static timestamps throttle repeated calls, a
 * token saved in shared preferences links the account step to later bind calls, and a one-shot
 * latch with userJson lets waitForUserLogin block until a server login succeeds.
 */
package com.obtalor.gamecenter.sdk.p50011;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.p50011.acc.AcmBiz;
import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.gamecenter.sdk.p50011.guest.PreventAddiction;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.accountlogoff.LogoffAPI;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.ui.CommontipsDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class GameAPI {

    /**
     * Time in ms of the last accepted doGameLogin or doGuestLogin call. It starts at -1, so the
     * first call always passes the one-second check.
     */
    private static long lastPlatLoginTime = -1;

    /**
     * The same throttle for doGuestServerLogin, doGuestBindServer and doGameServerLogin. It is
     * kept apart from lastPlatLoginTime, so a platform login just before a server login does not
     * trip it.
     */
    private static long lastGameLoginTime = -1;

    /**
     * Reads the token saved by doGameLogin or doGuestBindServer, or returns empty text if none is
     * saved. The guest branch of doGameServerLogin uses it.
     */
    private static String getToken() {
        return SharePreSaver.get(SDKConfig.getActivity(), "token", "");
    }

    /**
     * Shows the account login UI and gives the callback the response JSON as text. When username
     * is empty the callback still gets the JSON, or null if none came back, so callers treat empty
     * as failure and otherwise must check status.
     */
    private static void doAccountLogin(GAction<String> callback) {
        GLog.i("doAccountLogin ");
        AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>() {
            @Override
            public void onResult(String username, JSONObject value) {
                GLog.i("username =  " + username);
                GLog.i("value2 =  " + value);

                if (!TextUtils.isEmpty(username)) {
                    if (null != callback) {
                        callback.onResult(value.toString());
                    }
                } else {
                    if (null != callback) {
                        callback.onResult(null != value ? value.toString() : null);
                    }
                }
            }
        });
    }

    /**
     * Callback object name from the last doGuestLogin, doGuestServerLogin or doGuestBindServer
     * call. Each of them sets it before the throttle check, so even a dropped call overwrites it.
     * doGameLogin and doGameServerLogin leave it alone.
     */
    public static String mCallbackName = "";

    /**
     * Platform login runs in three steps: the account UI, then a backend login with the returned
     * tokens, then the backend reply is forwarded unchanged to callbackObjectName.OnResult.
     * Failures before the backend call are reported through resultJson.
     */
    public static void doGameLogin(final String callbackObjectName) {
        GLog.i("doGameLogin " + callbackObjectName);
        long curTime = System.currentTimeMillis();
        // Example: a call accepted at 5000 ms and a next call at 5800 gives 800 <= 1000, so the
        // second is dropped with only a toast and no OnResult. A call at 6001 gives 1001 and
        // proceeds.
        if (curTime - lastPlatLoginTime <= 1000) {
            Utils.tryShowToast("doPlatLogin接口连续调用");
            return;
        }
        lastPlatLoginTime = curTime;

        doAccountLogin(new GAction<String>() {
            @Override
            public void onResult(String s) {
                GLog.i("游戏中心登录：" + s);

                // Empty means the account step produced no response, and it is reported as status
                // 0.
                if (TextUtils.isEmpty(s)) {
                    SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", resultJson(0, "账号登录失败"));
                    return;
                }

                String token = "";
                String checkToken = "";
                int status = 0;
                try {
                    JSONObject json = new JSONObject(s);
                    status = json.optInt("status", 0);// -90001 切换账号
                    GLog.i("游戏中心登录 status：" + status);
                    // Status -90001 (account switch) is reported to the game as -9001, before any
                    // token is read.
                    if (status == -90001) {
                        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", resultJson(-9001, "切换账号"));
                        return;
                    }
                    // Status -1003 shows a notice and resets the saved loginsuctype to -1 but does
                    // not return. The status != 1 check below then reports the failure.
                    if (status == -1003) {
                        CommontipsDialog.show("注销", json.optString("msg", "账号不存在"), "我知道了", false,
                                new GAction<Boolean>() {
                                    @Override
                                    public void onResult(Boolean data) {

                                    }
                                });

                        SharePreSaver.set(SDKConfig.getActivity(), "loginsuctype", -1);
                    }

                    // A missing data object makes this line throw. The catch leaves token empty
                    // and status as already read.
                    token = json.optJSONObject("data").optString("token", "");
                    int is_new_user = json.optJSONObject("data").optInt("is_new_user", 0);
                    if (is_new_user == 1) {
                        GLog.i("网游模式 投放：");
                        LaunchAPI.reportRegEvent(json.optJSONObject("data").optString("t_id", ""));
                    }
                    // getToken later reads this saved token for the guest bind branch of
                    // doGameServerLogin.
                    SharePreSaver.set(SDKConfig.getActivity(), "token", token);
                    // checkToken stays empty unless checkResult is present. Both tokens go to
                    // AcmBiz.doLogin.
                    if (null != json.optJSONObject("checkResult")) {
                        checkToken = json.optJSONObject("checkResult").optString("token", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only status 1 continues. A parse failure before status is read leaves the
                // default 0 and ends here.
                if (status != 1) {
                    SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", resultJson(status, "account login fail"));
                    return;
                }

                doGamePlatLogin(token, checkToken, new GAction<String>() {
                    @Override
                    public void onResult(String s) {
                        // Runs on a ThreadPool thread. Status 1 clears the guest flag. The reply
                        // then goes to LogoffAPI.handleLogoffInfo with the current uid and is
                        // forwarded whatever its status.
                        try {
                            JSONObject loginJson = new JSONObject(s);
                            int status = loginJson.optInt("status", 0);
                            if (status == 1) {
                                AccGuestLoginData.Instance().setGuestLogin(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogoffAPI.handleLogoffInfo(s,SdkAPI.getUid());
                        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", s);
                    }
                });
            }
        });
    }

    /**
     * Guest login marks the session as guest and refuses with status -2 when the stored guest id
     * has used up its time per PreventAddiction. Otherwise it runs AcmBiz.doGameGuestLogin on the
     * pool and forwards that reply.
     */
    public static void doGuestLogin(final String callbackObjectName) {
        GLog.i("doGuestLogin " + callbackObjectName);
        mCallbackName = callbackObjectName;
        long curTime = System.currentTimeMillis();
        if (curTime - lastPlatLoginTime <= 1000) {
            Utils.tryShowToast("doPlatLogin接口连续调用");
            return;
        }
        lastPlatLoginTime = curTime;
        // The guest flag is set before both the time check and the backend call, so it stays true
        // even if either refuses.
        AccGuestLoginData.Instance().setGuestLogin(true);
        // The time check applies only to a returning guest. With no stored guid the backend call
        // goes ahead.
        if (!TextUtils.isEmpty(AccGuestLoginData.Instance().getGuid())) {
            if (PreventAddiction.isCurrentUserTimeUsed(AccGuestLoginData.Instance().getGuid())) {
                try {
                    JSONObject json5 = new JSONObject();
                    json5.put("status", -2);
                    json5.put("msg", "游客时长已达上限");
                    SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", json5.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String back = AcmBiz.doGameGuestLogin();
                try {
                    JSONObject json = new JSONObject(back);
                    int status = json.optInt("status", 0);
                    if (status == 1) {
                        AccGuestLoginData.Instance().setGuestLogin(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", back);
            }
        });
    }

    /**
     * Logs a guest into a server. serverId and a non-empty guid are stored before the throttle, so
     * a dropped call still updates them. On status 1 with a user object, it keeps that user,
     * releases waitForUserLogin and starts play-time recording.
     */
    public static void doGuestServerLogin(final String serverId, final String guid, final String callbackObjectName) {
        mCallbackName = callbackObjectName;
        GLog.i("doGuestServerLogin= " + serverId + "," + guid);
        AccGuestLoginData.Instance().setServerID(serverId);
        if (!TextUtils.isEmpty(guid)) {
            AccGuestLoginData.Instance().setGuid(guid);
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastGameLoginTime <= 1000) {
            Utils.tryShowToast("doGameServerLogin接口连续调用");
            return;
        }
        lastGameLoginTime = curTime;

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String back = AcmBiz.doGuestServerLogin();
                try {
                    JSONObject json = new JSONObject(back);
                    int status = json.optInt("status", 0);
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson != null) {
                        JSONObject _userJson = dataJson.optJSONObject("user");

                        // A non-empty uid in the reply replaces the stored guest id whatever the
                        // status.
                        String uid = _userJson.optString("uid", "");
                        if (!TextUtils.isEmpty(uid)) {
                            AccGuestLoginData.Instance().setGuid(uid);
                        }

                        if (_userJson != null && status == 1) {
                            try {
                                AccGuestLoginData.Instance().setGuestLogin(true);
                                userJson = _userJson;
                                // The latch count is 1, so only the first success releases
                                // waiters. Later successes still replace userJson for later
                                // waitForUserLogin calls.
                                mUserLoginLatch.countDown();
                                // Recording uses the guid just updated from the reply.
                                PreventAddiction.initRecordingtime(SDKConfig.getActivity(), AccGuestLoginData.Instance().getGuid());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", back);
            }
        });
    }

    /**
     * True once a guest id is stored, either from a passed guid or from a guest server reply.
     * dealOnGuestBindResult clears it after a bind.
     */
    public static boolean hasGuestUID() {
        return !TextUtils.isEmpty(AccGuestLoginData.Instance().getGuid());
    }

    /**
     * Binds the current guest to a platform account: the account UI runs, the token is saved, then
     * AcmBiz.doGuestBindLogin runs on the pool. Any account-step failure is reported as status 0.
     */
    public static void doGuestBindServer(final String serverId, final String guid, final String callbackObjectName) {
        GLog.i("doGuestBindServer= " + serverId + "," + guid);
        mCallbackName = callbackObjectName;
        AccGuestLoginData.Instance().setServerID(serverId);
        long curTime = System.currentTimeMillis();
        if (curTime - lastGameLoginTime <= 1000) {
            Utils.tryShowToast("doGameServerLogin接口连续调用");
            return;
        }
        lastGameLoginTime = curTime;

        GLog.i("开始游戏中心登录：");
        doAccountLogin(new GAction<String>() {
            @Override
            public void onResult(String s) {
                GLog.i("游戏中心登录结果：" + s);

                if (TextUtils.isEmpty(s)) {
                    SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", resultJson(0, "游客绑定失败"));
                    return;
                }

                String token = "";
                int status = 0;
                try {
                    JSONObject json = new JSONObject(s);
                    // The token is saved before status is checked, so a failed reply that has a
                    // data object still overwrites the stored token.
                    token = json.optJSONObject("data").optString("token", "");
                    SharePreSaver.set(SDKConfig.getActivity(), "token", token);
                    status = json.optInt("status", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (status != 1) {
                    SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", resultJson(0, "游客绑定失败"));
                    return;
                }

                doGuestBindLogin(token, new GAction<String>() {
                    @Override
                    public void onResult(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            dealOnGuestBindResult(json);
                            // guest_bind is added to every parsed reply whatever its status. A
                            // reply that cannot be parsed goes out unchanged.
                            json.put("guest_bind", 1);
                            s = json.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", s);
                    }
                });
            }
        });
    }

    /**
     * 等待用户登录完成并返回用户信息
     */
    static AccUser waitForUserLogin() {
        // Blocks the calling thread until doGameServerLogin or doGuestServerLogin succeeds.
        // Returns null if the wait is interrupted or parsing throws.
        try {
            // Shortcut once the latch is released. await would also return at once.
            if (mUserLoginLatch.getCount() <= 0) {
                return AccUser.Parse(userJson, 2);
            }
            mUserLoginLatch.await();
            return AccUser.Parse(userJson, 2);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * One-shot latch: the count of 1 is released by the first successful server login and never
     * reset.
     */
    private static CountDownLatch mUserLoginLatch = new CountDownLatch(1);
    /**
     * User object from the latest successful server login, game or guest. It is written on pool
     * threads and read in waitForUserLogin.
     */
    private static JSONObject userJson = null;

    /**
     * Logs a platform user into a server. With no guid passed but a stored guest id, it binds that
     * guest using the saved token and marks the reply guest_bind 1. Otherwise it calls
     * AcmBiz.doGameServerLogin. Both replies then get the same status and user handling.
     */
    public static void doGameServerLogin(final String serverId, final String guid, final String callbackObjectName) {
        GLog.i("doGameServerLogin= " + serverId + "," + guid);
        AccUserLoginData.Instance().setServerID(serverId);
        if (!TextUtils.isEmpty(guid)) {
            AccUserLoginData.Instance().setGuid(guid);
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastGameLoginTime <= 1000) {
            Utils.tryShowToast("doGameServerLogin接口连续调用");
            return;
        }
        lastGameLoginTime = curTime;

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String back = null;
                // Guest branch: the guest id is copied to the user side first. On status 1,
                // dealOnGuestBindResult then moves the server id and clears the guest data.
                if (TextUtils.isEmpty(guid) && !TextUtils.isEmpty(AccGuestLoginData.Instance().getGuid())) {//处理兼容游客逻辑
                    AccUserLoginData.Instance().setGuid(AccGuestLoginData.Instance().getGuid());
                    back = AcmBiz.doGuestBindLogin(getToken());
                    try {
                        JSONObject json = new JSONObject(back);
                        dealOnGuestBindResult(json);
                        json.put("guest_bind", 1);
                        back = json.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    back = AcmBiz.doGameServerLogin();
                }

                try {
                    JSONObject json = new JSONObject(back);
                    int status = json.optInt("status", 0);
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson != null) {
                        JSONObject _userJson = dataJson.optJSONObject("user");

                        // A uid in the reply overrides the guid taken from the argument or from
                        // the guest id.
                        String uid = _userJson.optString("uid", "");
                        if (!TextUtils.isEmpty(uid)) {
                            AccUserLoginData.Instance().setGuid(uid);
                        }

                        if (status == 1) {
                            try {
                                userJson = _userJson;
                                // Success leaves guest mode. Unlike doGuestServerLogin, no
                                // play-time recording starts here.
                                AccGuestLoginData.Instance().setGuestLogin(false);
                                mUserLoginLatch.countDown();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", back);

            }
        });
    }

    /**
     * Runs AcmBiz.doLogin on the pool, so the callback runs on a pool thread. A null callback is
     * skipped.
     */
    private static void doGamePlatLogin(final String token, final String checkToken,
                                        final GAction<String> callback) {

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String s = AcmBiz.doLogin(token, checkToken);
                if (null != callback) {
                    callback.onResult(s);
                }
            }
        });
    }

    /**
     * Same pattern as doGamePlatLogin, but for AcmBiz.doGuestBindLogin.
     */
    private static void doGuestBindLogin(final String token, final GAction<String> callback) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String s = AcmBiz.doGuestBindLogin(token);
                if (null != callback) {
                    callback.onResult(s);
                }
            }
        });
    }

    /**
     * On status 1, moves the guest identity to the user side: it stops PreventAddiction, copies
     * the guid and server id into AccUserLoginData, marks the guid as bound, then clears the guest
     * values. The copies must come before the clears, or empty values would be moved. Returns true
     * for status 1 even if a step throws.
     */
    private static boolean dealOnGuestBindResult(JSONObject json) {
        int status = json.optInt("status", 0);
        if (status == 1) {
            try {
                AccGuestLoginData.Instance().setGuestLogin(false);
                PreventAddiction.stop();
                AccUserLoginData.Instance().setGuid(AccGuestLoginData.Instance().getGuid());
                AccGuestLoginData.Instance().setisBdSuc(AccGuestLoginData.Instance().getGuid(), true);
                AccUserLoginData.Instance().setServerID(AccGuestLoginData.Instance().getServerID());
                AccGuestLoginData.Instance().setGuid("");
                AccGuestLoginData.Instance().setServerID("");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * Calls AcmBiz on the caller's thread and forwards the text to objName.callbackName. An
     * exception is only printed, and nothing is sent.
     */
    public static void getServerActivityConfig(String objName, String callbackName) {
        try {
            String ret = AcmBiz.getServerActivityConfig();
            SingleAPI.sendMessageToUnity(objName, callbackName, ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same synchronous pattern, passing the rank type.
     */
    public static void getSeverRankData(String rankType, String objName, String callbackName) {
        try {
            String ret = AcmBiz.getSeverRankData(rankType);
            SingleAPI.sendMessageToUnity(objName, callbackName, ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern, passing rankType and score as strings.
     */
    public static void setSeverRankData(String rankType, String score, String objName, String callbackName) {
        try {
            String ret = AcmBiz.setSeverRankData(rankType, score);
            SingleAPI.sendMessageToUnity(objName, callbackName, ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: resultJson(0, x) gives {"status":0,"msg":x}. Returns empty text if building the
     * JSON throws.
     */
    private static String resultJson(int status, String message) {
        String backinfo = "";
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("msg", message);
            backinfo = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backinfo;
    }
}
