/*
 * Runs the channel login flow and turns its result into the account JSON the game receives.
 * showLogin waits a short delay and may show a real-name notice dialog, then ChannelLogin asks
 * ChannelManager for a channel login. onChannelLoginSuccess builds the account-center JSON, either
 * locally or through a background POST; app id, channel, online mode and the cloud-archive flag
 * pick the branch. ChannelLogin then checks the JSON's t_id against the blacklist and runs a
 * real-name check before calling the caller's callback. Most failures reach that callback with a
 * null username. Nearly every stage also reports a GameStep log entry.
 */
package com.obtalor.sdk.account.impl;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.ChannelManager;
import com.obtalor.PaymentSdkV2.inf.IChannelLogin;
import com.obtalor.gamecenter.sdk.offline.api.Account307Login;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.account.inf.IAccount;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.accountcheck.AccountCheck;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.CLoginDialog;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.support.utils.HttpClientSupport;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * The mcallback, mDialog and isLogining fields carry state from showLogin to the asynchronous
 * channel result, so calls on one instance share them.
 */
public class ChannelLoginImpl implements IAccount {

    /**
     * Caller's callback, stored by showLogin and read when the delayed task runs rather than when
     * it is scheduled. A second showLogin before that task runs replaces it.
     */
    private GAction2<String, JSONObject> mcallback;
    /**
     * Set by the dialog button when it starts a login and cleared when any channel result arrives.
     * Repeated taps while a login is pending start only one request.
     */
    private AtomicBoolean isLogining = new AtomicBoolean(false);

    /**
     * Returns an empty string when no channel login implementation is registered, otherwise that
     * implementation's platform name.
     */
    @Override
    public String getPlat() {
        IChannelLogin channelLoginImpl = ChannelManager.getChannelLoginImpl();
        if (channelLoginImpl == null) {
            return "";
        }
        return channelLoginImpl.getPlatName();
    }

    /**
     * Real-name notice dialog. It stays null until the dialog path runs, and it is dismissed only
     * after a successful channel login, so after a failed login it stays open for another try.
     */
    public Dialog mDialog;
    /**
     * When true, showLogin uses a 10 ms delay instead of 1000 ms; nothing in this class sets it.
     */
    public boolean isFirst = false;

    /**
     * App ids, written as strings, for which the notice dialog is shown before the channel login.
     */
    final static private String[] mshowLoginTipsGmae = new String[]{
            "188",
            "328",
            "269",
            "331",
            "40011",
            "260",
            "230",
            "294",
            "343",
            "50006",
            "240",
            "40010",
            "288",
            "227",
            "303",
            "338",
            "341",
            "298",
            "40009",
            "346",
            "347",
            "259",
            "300",
            "352"};

    /**
     * Returns true when gameid equals any listed entry, but a BH-package channel id forces false.
     * For example, gameid "188" on a non-BH channel gives true, and "999" gives false.
     */
    private boolean isNeedShowLoginTips(String gameid) {
        boolean show = false;
        for (String listed : mshowLoginTipsGmae) {
            if (gameid.equals(listed)) {
                show = true;
            }
        }
        // 版号包直接登录
        if (Utils.isBHPackage(GameBaseConfig.getInstance().getChannelId())) {
            GLog.i("版号包直接默认登录");
            show = false;
        }

        return show;
    }

    /**
     * Schedules the login after a delay: 1000 ms normally, 10 ms when the stored CloudArchiveStats
     * flag is "1" or isFirst is true. The callback reaches ChannelLogin through the mcallback
     * field.
     */
    @Override
    public void showLogin(Context context, GAction2<String, JSONObject> callback) {
        GLog.i("调用账号登录");
        mcallback = callback;
        int time = 1000;
        // SharePreSaver is given "0" as the default here, so a missing flag keeps the 1000 ms
        // delay.
        if (SharePreSaver.get(SDKConfig.getActivity(), "CloudArchiveStats", "0").equals("1")) {
            time = 10;
        }
        if (isFirst) {
            time = 10;
        }

        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                // The numeric app id is concatenated to a string so it can match the list entries.
                // Unlisted apps skip the dialog and log in at once.
                if (!isNeedShowLoginTips("" + GameBaseConfig.getInstance().getAppId())) {
                    ChannelLogin(context, mcallback);
                    return;
                }
                // The dialog is a UI element, so it is created and shown on the main thread.
                GHandler.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 登录前先弹出实名提示框
                        mDialog = new CLoginDialog(SDKConfig.getActivity(),
                                "登 录",
                                "亲爱的小伙伴:\n根据国家法律法规规定，未实名认证的用户不得使用游戏服务，为了您获得正常的游戏体验，请尽快登录账号完成实名认证！",
                                "开始游戏", false, new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean data) {
                                // getAndSet returns the previous value, so only the first tap
                                // after the flag was cleared goes on to ChannelLogin.
                                // ChannelLogin's result handler clears the flag again.
                                if (isLogining.getAndSet(true)) {
                                    return;
                                }
                                ChannelLogin(context, mcallback);
                            }
                        });
                        mDialog.show();
                    }
                });

            }
        }, time);
    }

    /**
     * Turns a successful channel result into the account-center JSON handed to call. The branch
     * order matters: the app 307 channel case is tested first, then online, app 342 or
     * cloud-archive mode, then offline mode split on hasImpl. Branches that POST call back from a
     * thread-pool thread, and the others call back on the current thread.
     */
    private void onChannelLoginSuccess(final IChannelLoginResult data, final GAction2<String, JSONObject> call) {
        // Logging is best effort: a JSON error is swallowed and the login continues.
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("type", "account_center_call");
            AppLog.reportSDKLog("GameStep", jsonObj.toString());

        } catch (Exception e) {

        }

        final String channelid = GameBaseConfig.getInstance().getChannelId();
        // 307 指定渠道且未开启云存档时走平台登录
        if (GameBaseConfig.getInstance().getAppId() == 307 && ("0002955".equals(channelid) || "0002495".equals(channelid)) && !Account307Login.getArchiveStatus()) {
            // App 307 on these two channels without cloud archive exchanges the platform token.
            // post4 is a blocking request, so it runs off the calling thread. On any exception
            // call gets an empty result.
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //先请求远端拿到token
                    try {
                        JSONObject param = new JSONObject();
                        param.put("access_token", data.msg);
                        param.put("plat", data.platname);

                        String resStr = HttpClientSupport.post4("https://api.gamesvc.example/ac/lgPlt", param);
                        JSONObject mobj = new JSONObject(resStr);
                        //接下来还需要真实鉴权

                        call.onResult(data.username, mobj);

                    } catch (Exception e) {
                        e.printStackTrace();
                        call.onResult(data.username, new JSONObject());
                    }
                }
            });
            return;
        }
        // Reached only when the 307 case did not apply. Any one of these selects this mode: an
        // online game, app id 342, or a stored CloudArchiveStats value of "1".
        if (GameBaseConfig.getInstance().isOnlineGame() || GameBaseConfig.getInstance().getAppId() == 342 || SharePreSaver.get(SDKConfig.getActivity(), "CloudArchiveStats", "0").equals("1")) {
            GLog.i("网游渠道或者307云存档登录成功模式");
            // 网游登录成功模式，数据来自与各个渠道
            if ("lt".equals(data.platname)) {
                // For "lt", msg already holds the account-center JSON. If it does not parse, call
                // gets an empty result.
                try {
                    call.onResult(data.username, new JSONObject(data.msg));
                } catch (Exception e) {
                    e.printStackTrace();
                    call.onResult(data.username, new JSONObject());
                }
            } else {
                // Other platforms send msg as access_token to the same lgPlt endpoint as the 307
                // case, on a pool thread. A network or parse failure yields an empty JSON, which
                // later leaves t_id empty.
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        //先请求远端拿到token
                        try {
                            JSONObject param = new JSONObject();
                            param.put("access_token", data.msg);
                            param.put("plat", data.platname);

                            String resStr = HttpClientSupport.post4("https://api.gamesvc.example/ac/lgPlt", param);
                            JSONObject mobj = new JSONObject(resStr);
                            //接下来还需要真实鉴权

                            call.onResult(data.username, mobj);

                        } catch (Exception e) {
                            e.printStackTrace();
                            call.onResult(data.username, new JSONObject());
                        }
                    }
                });
            }

            // Returning here keeps this mode from falling through into the offline handling below.
            return;
        }
        GLog.i("单机渠道普通模式处理");
        //单机模式
        if (data.hasImpl) {
            // In offline mode with hasImpl, msg is exchanged at the getOpenid endpoint instead of
            // lgPlt.
            GLog.i("单机渠道有登录模式请求openid处理");
            //再获取openid
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //先请求远端拿到token
                    try {
                        JSONObject param = new JSONObject();
                        param.put("access_token", data.msg);
                        param.put("plat", data.platname);
                        String resStr = HttpClientSupport.post4("https://api.gamesvc.example/ac/getOpenid", param);
                        JSONObject mobj = new JSONObject(resStr);
                        // blackcheckflag is added only to a server result that parsed; the empty
                        // JSON from the failure path lacks it.
                        mobj.put("blackcheckflag", 1);
                        //接下来还需要真实鉴权
                        call.onResult(data.username, mobj);
                    } catch (Exception e) {
                        e.printStackTrace();
                        call.onResult(data.username, new JSONObject());
                    }

                }
            });

        } else {
            // The offline result without an implementation is built locally, so no network call is
            // made.
            GLog.i("单机渠道无登录模式处理");
            try {
                // This JSON has no data object, so ChannelLogin finds an empty t_id and skips the
                // blacklist check. The game then gets this JSON only on an NFC start, and null
                // otherwise. impl is always 0 here because hasImpl is false in this branch.
                JSONObject mjson = new JSONObject();
                mjson.put("username", data.username);
                mjson.put("platname", data.msg);
                mjson.put("impl", data.hasImpl ? 1 : 0);
                call.onResult(data.username, mjson);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Starts the channel login through ChannelManager and handles the single result it reports. On
     * success it converts the result, saves token and t_id, reports login to LaunchAPI, then runs
     * the blacklist and real-name checks before answering callback. A failed login reaches
     * callback only for online games.
     */
    private void ChannelLogin(final Context context, final GAction2<String, JSONObject> callback) {
        ChannelManager.showChannelLogin(new GAction<IChannelLoginResult>() {
            public void onResult(final IChannelLoginResult data) {
                // Cleared on every result so that the dialog button can start a new login after
                // this one ends.
                isLogining.set(false);
                if (data.isSuccess) {
                    //登录成功
                    GLog.i("渠道登录成功模式");
                    GLog.i("mDialog " + mDialog);
                    //渠道登录成功才需要关闭
                    if (mDialog != null) {
                        // mDialog is null when the app never took the dialog path.
                        mDialog.dismiss();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("type", "plat_login_call_result");
                        jsonObj.put("plat", data.platname);
                        jsonObj.put("result", "success");
                        AppLog.reportSDKLog("GameStep", jsonObj.toString());

                    } catch (Exception e) {

                    }
                    // The account JSON arrives here from whichever branch of onChannelLoginSuccess
                    // ran, possibly on a pool thread.
                    onChannelLoginSuccess(data, new GAction2<String, JSONObject>() {
                        @Override
                        public void onResult(String username, JSONObject accountCenterResultJson) {
                            try {
                                //到这里才是真的登录账号成功
                                String platOpenId = "";
                                // platOpenId stays empty when there is no data object, as with the
                                // local offline result or the empty JSON from a failed request.
                                JSONObject dataJson = accountCenterResultJson.optJSONObject("data");
                                if (dataJson != null) {
                                    platOpenId = dataJson.optString("t_id");
                                }
                                // The token is saved only when data exists, but t_id is always
                                // saved. A result without data therefore overwrites any earlier
                                // t_id with an empty string.
                                if (dataJson != null) {
                                    //保存accounttoken 有可能为空
                                    SharePreSaver.set(SDKConfig.getActivity(), "token", dataJson.optString("token"));
                                }
                                SharePreSaver.set(SDKConfig.getActivity(), "t_id", platOpenId);
                                // LaunchAPI errors are caught so they cannot abort the login.
                                try {
                                    GLog.i("登录 投放：" + platOpenId);
                                    LaunchAPI.onLogin(platOpenId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (!TextUtils.isEmpty(platOpenId)) {
                                    // platOpenId is reassigned above, so it is not effectively
                                    // final; this copy lets the nested callbacks use it.
                                    String finalPlatOpenId = platOpenId;
                                    //开始黑名单检测
                                    AccountCheck.doCheck(platOpenId, new GAction<AccountCheck.CheckResult>() {
                                        @Override
                                        public void onResult(final AccountCheck.CheckResult result) {
                                            // When the check passes, its token is stored under
                                            // checkResult so that the game receives it inside the
                                            // account JSON.
                                            if (result.isSuccess) {
                                                //黑名单检测成功 进入下一步 实名检测
                                                //接口成功并且账号合法
                                                try {
                                                    //保存token到json
                                                    JSONObject checkJson = new JSONObject();
                                                    checkJson.put("token", result.token);
                                                    accountCenterResultJson.put("checkResult", checkJson);
                                                } catch (Exception e) {

                                                }

                                                GLog.i("getRealNameStats 2222");
                                                // The real-name check uses the channel username by
                                                // default. For app id 378 it uses data's t_aid when
                                                // that value is non-empty.
                                                String realUserName = username;
                                                // 378 优先使用 t_aid 作为实名用户标识
                                                if (SdkAPI.getAppId() == 378) {
                                                    String aid = dataJson.optString("t_aid");
                                                    if (!TextUtils.isEmpty(aid)) {
                                                        realUserName = aid;
                                                    }
                                                }

                                                // The game gets its answer only from this real-name
                                                // callback, whether or not the check passes.
                                                getRealNameStats(realUserName, new GAction<RealNameResult>() {
                                                    @Override
                                                    public void onResult(RealNameResult data) {
                                                        if (data.isSuccess) {
                                                            //检测通过 回调给游戏

                                                            // 注册事件
                                                            try {
                                                                // is_new_user defaults to 0, and only a value of 1
                                                                // reports a registration event. real_age is then
                                                                // copied from the real-name result into the account
                                                                // JSON.
                                                                int isNewUser = accountCenterResultJson.optJSONObject("data").optInt("is_new_user", 0);
                                                                if (isNewUser == 1) {
                                                                    // 代表新用户
                                                                    GLog.i("注册 投放：" + finalPlatOpenId);
                                                                    LaunchAPI.reportRegEvent1(finalPlatOpenId);
                                                                }
                                                                // 加入后台实名制结果
                                                                accountCenterResultJson.put("real_age", data.age);

                                                            } catch (Exception e) {

                                                            }
                                                            try {
                                                                JSONObject jsonObj = new JSONObject();
                                                                jsonObj.put("type", "account_center_call_result");
                                                                jsonObj.put("result", "1");
                                                                AppLog.reportSDKLog("GameStep", jsonObj.toString());

                                                            } catch (Exception e) {

                                                            }

                                                            // Success path: the game gets the username and the
                                                            // account JSON, now with checkResult and real_age
                                                            // added.
                                                            callback.onResult(username, accountCenterResultJson);

                                                        } else {
                                                            JSONObject retJson = new JSONObject();
                                                            try {
                                                                // Status -90020 means the query reached the server
                                                                // but real-name failed. Status -90021 means the
                                                                // result could not be fetched.
                                                                if (data == null || data.isNetSuccess) {
                                                                    retJson.put("status", "-90020");
                                                                    retJson.put("msg", "实名失败");
                                                                } else {
                                                                    retJson.put("status", "-90021");
                                                                    retJson.put("msg", "获取实名结果失败");
                                                                }
                                                                JSONObject jsonObj = new JSONObject();
                                                                jsonObj.put("type", "account_center_call_result");
                                                                jsonObj.put("result", retJson.toString());
                                                                AppLog.reportSDKLog("GameStep", jsonObj.toString());

                                                            } catch (Exception e) {

                                                            }
                                                            // A real-name failure passes a null username
                                                            // together with the status object.
                                                            callback.onResult(null, retJson);
                                                        }
                                                    }
                                                });

                                            } else {
                                                //黑名单检测没有通过，提示原因直接不放
                                                JSONObject retJson = new JSONObject();
                                                try {
                                                    // A blacklist rejection passes the check's code as
                                                    // status with an empty msg, and again a null
                                                    // username.
                                                    retJson.put("status", result.code);
                                                    retJson.put("msg", "");
                                                } catch (Exception e) {

                                                }
                                                try {
                                                    JSONObject jsonObj = new JSONObject();
                                                    jsonObj.put("type", "account_center_call_result");
                                                    jsonObj.put("result", retJson.toString());
                                                    AppLog.reportSDKLog("GameStep", jsonObj.toString());

                                                } catch (Exception e) {

                                                }
                                                callback.onResult(null, retJson);

                                            }


                                        }

                                    });


                                } else {
                                    // 没有 openid 时，只有 NFC 启动登录才返回账号中心结果
                                    if (NFCManager.isFromNFCStart()) {
                                        GLog.i("处理NFC登录");
                                        callback.onResult(null, accountCenterResultJson);
                                    } else {
                                        GLog.i("处理非NFC登录");
                                        callback.onResult(null, null);
                                    }
                                }

                            } catch (Exception e) {
                                // Any exception above gives the game null for both values and
                                // skips the final GameStep report.
                                callback.onResult(null, null);
                                return;
                            }
                            // This report follows every path above that did not throw; optInt
                            // yields 0 when the JSON has no status.
                            try {
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("type", "account_center_call_result");
                                jsonObj.put("result", accountCenterResultJson.optInt("status"));
                                AppLog.reportSDKLog("GameStep", jsonObj.toString());

                            } catch (Exception e) {

                            }
                        }
                    });


                } else {
                    //登录失败
                    if (GameBaseConfig.getInstance().isOnlineGame()) {
                        // 网游模式
                        GLog.i("网游渠道登录失败模式" + data.platname + "," + data.msg);
                        // For the lt and joy platforms, msg is parsed as JSON. The account-switch
                        // text is the exception: it is wrapped as status -90001 and returned with
                        // the channel username.
                        if ("lt".equals(data.platname) || "joy".equals(data.platname)) {

                            if ("切换账号".equals(data.msg)) {
                                try {
                                    JSONObject obj = new JSONObject();
                                    obj.put("msg", data.msg);
                                    obj.put("status", -90001);
                                    //上报
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("type", "plat_login_call_result");
                                    jsonObj.put("plat", data.platname);
                                    jsonObj.put("result", obj.toString());
                                    AppLog.reportSDKLog("GameStep", jsonObj.toString());
                                    callback.onResult(data.username, obj);
                                    // The return skips the generic report and parse below. If
                                    // building the JSON throws, control falls through to them.
                                    return;
                                } catch (Exception e) {

                                }
                            }

                            //上报
                            try {
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("type", "plat_login_call_result");
                                jsonObj.put("plat", data.platname);
                                jsonObj.put("result", data.msg);
                                AppLog.reportSDKLog("GameStep", jsonObj.toString());

                            } catch (Exception e) {

                            }

                            try {
                                // A msg that does not parse gives the game null for both values.
                                callback.onResult(data.username, new JSONObject(data.msg));
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onResult(null, null);
                            }
                        } else {
                            //上报
                            try {
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("type", "plat_login_call_result");
                                jsonObj.put("plat", data.platname);
                                jsonObj.put("result", data.msg);
                                AppLog.reportSDKLog("GameStep", jsonObj.toString());

                            } catch (Exception e) {

                            }
                            // Failures on other platforms report msg and give the game null for
                            // both values.
                            callback.onResult(null, null);
                        }


                    }


                }

            }
        });

    }

    /**
     * Treats the user as an adult (success, age 18) when the module.chg config mentions
     * CRealNameImpl and the channel is not one of three excluded ids. Otherwise it saves userid
     * under realname_key and asks RealNameHelper, passing true for offline games.
     */
    private static void getRealNameStats(final String userid, final GAction<RealNameResult> cb) {
        // The whole config is searched as text, so the class name counts wherever it appears.
        String lt_realnameinfo = ConfigFileLoader.readAsJson(SDKConfig.getApp(), "module.chg").toString();
        String channelid = GameBaseConfig.getInstance().getChannelId();
        if (lt_realnameinfo.contains("CRealNameImpl") && !"0002405".equals(channelid) && !"0002072".equals(channelid) && !"0002533".equals(channelid)) {
            // 配置了渠道实名模块时直接视为成年
            RealNameResult rs = new RealNameResult();
            rs.isSuccess = true;
            rs.age = 18;
            cb.onResult(rs);
        } else {
            SharePreSaver.set(SDKConfig.getActivity(), "realname_key", userid);
            RealNameHelper.onLoginRustlt(userid, !GameBaseConfig.getInstance().isOnlineGame(), cb);
        }
    }

    /**
     * Only logs; this module needs no setup when loaded.
     */
    @Override
    public void onLoad(Application app, String moduleName, String moduleDexPath) {
        GLog.i("渠道登录模块记载成功");
    }
}
