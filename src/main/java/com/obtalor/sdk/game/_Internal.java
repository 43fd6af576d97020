/*
 * Starts the game's login flow when the game activity reports "onCreate" through the event
 * dispatcher. Online games only wait for a login result. Other games first offer the
 * stored-account login through doLogin, then run doUIDLogin, and also schedule an environment
 * check. doUIDLogin and showLoginRetry call each other, so a failed login keeps showing a retry
 * dialog until a user id arrives or one of the stop conditions in doUIDLogin holds.
 */
package com.obtalor.sdk.game;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.p307.UserBiz;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEvents;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.EnvChecker;

import org.json.JSONObject;

public class _Internal {

    /**
     * Registers the listener for the "GGameActivity_EVENT" channel. It ignores events with null
     * params and acts only on a "name" that equals "onCreate", ignoring case.
     */
    static void initAPI() {
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", new GEvents() {
            @Override
            public void onEvent(String eventName, JSONObject params) {
                if (params == null) return;
                // A missing "name" gives "", which matches no action.
                String action = params.optString("name", "");

                if ("onCreate".equalsIgnoreCase(action)) {
                    // This branch returns right after starting the wait, so online games skip both
                    // the account login and the delayed environment check.
                    if (GameBaseConfig.getInstance().isOnlineGame()) {
                        GLog.i("网游模式等待登录结果");
                        // Net effect of the two app-id checks: app id 342 gets false, and app id
                        // 307 is first set to false and then back to true, because this branch
                        // only runs for online games.
                        boolean isShowLogin = true;
                        if(GameBaseConfig.getInstance().getAppId() == 307 || GameBaseConfig.getInstance().getAppId() == 342){
                            isShowLogin = false;
                        }
                        if (GameBaseConfig.getInstance().getAppId() == 307 && GameBaseConfig.getInstance().isOnlineGame()){
                            isShowLogin = true;
                        }
                        // The callback is null, so this path gets no result back here.
                        UserAPI.waitForLoginResult(isShowLogin, -1, null);
                        return;
                    }

                    // With checkConfig true, the account login shows only when auto-login is
                    // configured. Whatever the callback receives ("", null or account data),
                    // doUIDLogin runs next.
                    doLogin(new GAction<String>() {
                        @Override
                        public void onResult(String data) {
                            doUIDLogin();
                        }
                    }, true);
                    //非网游  2分钟后触发环境检测并上报
                    if (!GameBaseConfig.getInstance().isOnlineGame()) {
                    	// 2 * 60 * 1000 = 120000 ms after onCreate the check runs, whether or not
                    	// login has finished, and its result string is reported under "envcheck".
                    	GHandler.waitForSecondMillis(new Runnable() {
							@Override
							public void run() {
                                GLog.i("超时未登录 触发自动检测");
                            	EnvChecker.checkEnv(new GAction<String>() {
									@Override
									public void onResult(String data) {
										AppLog.reportSDKLog("envcheck", data);										
									}
								});
						    	
							}
                    	}, 2 * 60 * 1000);
					}
                }
            }
        });
    };

    /** Shows msg; dismissing it calls doUIDLogin again. */
    private static void showLoginRetry(String msg) {
        // Any result from the dialog, true or false, starts doUIDLogin again.
        TipsDialog.show(msg, new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                doUIDLogin();
            }
        });
    }

    //UID 登录
    private static void doUIDLogin() {
        // A login counts as failed when the result is null or has an empty user id.
        UserAPI.waitForLoginResult(true, -1, new GAction<UserModel>() {
            @Override
            public void onResult(UserModel data) {
                if (data == null || TextUtils.isEmpty(data.getUserId())) {

                    // Each of the following checks ends a failed login quietly, with no retry
                    // dialog: the app-307 version error, the stored account-logoff flag, the
                    // app-307 logoff, and TV games. They are tested in that order.
                    if (GameBaseConfig.getInstance().getAppId()==307&&UserBiz.is307VersionError ){
                        GLog.i("307 下发版本错误");
                        return;
                    }
                    // The flag defaults to 0, so a missing key means no logoff.
                    if (SharePreSaver.get(SdkAPI.getActivity(), "accountLogoff", 0) == 1) {
                    	GLog.i("通用游戏 账号注销成功或注销中");
                        return;
                    }
                    if (GameBaseConfig.getInstance().getAppId()==307&&UserBiz.is307logoffSuc ){
                        GLog.i("307 账号注销成功或注销中");
                        return;
                    }

                    //TV 账号UID 不强制
                    if (GameBaseConfig.getInstance().isTVGame()) {
                    	GLog.i("TV 游戏不强制");
                        return;
                    }

                    try {
                        // Reads the last stored login response. For example, {"status":5} gives
                        // the message 登录失败[5], and an empty value gives the network-error message.
                        String info = SharePreSaver.get(SDKConfig.getActivity(), "common_login_info", "");
                        String msg;
                        if (!TextUtils.isEmpty(info)) {
                            JSONObject jsonObject = new JSONObject(info);
                            // getInt throws if "status" is missing; the catch treats that, and
                            // info that is not JSON, as a network error with the same retry.
                            int status = jsonObject.getInt("status");
                            msg = "登录失败[" + status + "]";
                        } else {
                            msg = "网络异常，请稍后重试[-90004]";
                        }
                        showLoginRetry(msg);
                    } catch (Exception e) {
                        showLoginRetry("网络异常，请稍后重试[-90004]");
                    }
                }
            }
        });
    }

    //有账号且需要时弹出账号登录
    private static void doLogin(GAction<String> callback, boolean checkConfig) {
        // Skipping the login passes "" to the callback, either because there is no stored account
        // or because checkConfig is set and auto-login is off. Otherwise the account login dialog
        // is shown.
        if (AccountAPI.checkHasAccount(SDKConfig.getApp())) {
            boolean autoLoginAccount = GameBaseConfig.getInstance().isAccountAutoLogin();
            // With checkConfig false, the login dialog is forced even when auto-login is off.
            if (checkConfig && !autoLoginAccount) {
                callback.onResult("");
            } else {
                AccountAPI.showLogin(SDKConfig.getActivity(), new GAction2<String, JSONObject>() {
                    @Override
                    public void onResult(String data, JSONObject extMap) {
                        // Empty account data is passed on as null, which keeps it apart from the
                        // "" that signals the login was skipped.
                        if (!TextUtils.isEmpty(data)) {
                            if (callback != null) {
                                callback.onResult(data);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null);
                            }
                        }
                    }
                });
            }
        } else {
            callback.onResult("");
        }
    }

}
