/*
 * Logs a player in through the stored-account flow and sends each outcome as a string to a named
 * game object and method. `login` saves `ext`, then `doLogin` either shows the account login UI or
 * answers with a fixed no-account string. The callback parses the reply as JSON and turns status
 * -90001 into a switch-account result. Otherwise it saves the token and passes it to `doUIDLogin`,
 * which waits for the user login result and forwards its server data. For non-online games, a
 * delayed environment check is also scheduled; `heartBeat` runs on the thread pool and forwards
 * its reply the same way.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.account.AccountAPI;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.launch.LaunchAPI;
import com.obtalor.sdk.user.LoginParam;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.sdk.user.model.UserModel;
import com.support.utils.EnvChecker;

import org.json.JSONObject;

public class AccountLogin {

	public static void login(final String ext, final String gameObjectName,
			final String methodName) {
		GLog.i("login：" + " =ext =" + ext + ",gameObjectName =" + gameObjectName
				+ ",methodName=" + methodName);

		// An empty `ext` is not saved, so the value stored earlier stays in place.
		if (!TextUtils.isEmpty(ext)) {
			SharePreSaver.set(SDKConfig.getActivity(), "ext", ext);
		}

		GAction<String> callback = new GAction<String>() {
			@Override
			public void onResult(String data) {

				// An empty reply, such as an empty result from the account UI with a null JSON
				// value, is reported as status 0 and ends the flow.
				if (TextUtils.isEmpty(data)) {
					UnityHelper.sendMessageToUnity(gameObjectName, methodName,
							resultJson(0, "账号登录失败"));
					return;
				}
				GLog.i("doLogin：" + data);
				try {
					JSONObject json = new JSONObject(data);

					int status = json.optInt("status", 0);
					// The server status -90001 is passed on as status -9001 in the switch-account
					// result.
					if (status == -90001) {
						SingleAPI.sendMessageToUnity(gameObjectName,
								methodName,
								resultJson(-9001, "切换账号"));
						return;
					}

					// A missing `token` field gives an empty string, and the flow still goes on to
					// `doUIDLogin` with it; the token is only saved when it is non-empty.
					String token = json.optJSONObject("data").optString("token", "");
					// A registration event is reported, with `t_id`, only when `is_new_user` is
					// exactly 1.
					if(json.optJSONObject("data").optInt("is_new_user", 0) == 1){
						GLog.i("网游模式 投放：");
						LaunchAPI.reportRegEvent(json.optJSONObject("data").optString("t_id", ""));
					}
					
					if (!TextUtils.isEmpty(token)) {
							SharePreSaver.set(SDKConfig.getActivity(),
									"token", token);
					}
						doUIDLogin(ext, token, gameObjectName, methodName);
						} catch (Exception e) {
					UnityHelper.sendMessageToUnity(gameObjectName, methodName,
							data);
				}
			}
		};
		doLogin(callback, false);
		// The check fires 1000 * 120 = 120000 ms after `login` is called; nothing here cancels it
		// when login succeeds first.
		if(!GameBaseConfig.getInstance().isOnlineGame()){
			GHandler.waitForSecondMillis(new Runnable() {
				public void run() {
					GLog.i("超时未登录 触发自动检测");
					EnvChecker
							.checkEnv(new GAction<String>() {
								@Override
								public void onResult(String data) {
									AppLog.reportSDKLog("envcheck", data);
								}
							});
				}
				
			}, 1000 * 120);
		}
		
	}

	
	/**
	 * Marks the request as an account login carrying `ext` and the token, then waits for the user
	 * login result.
	 */
	private static void doUIDLogin(String ext, String token,
			final String gameObjectName, final String methodName) {
		LoginParam param = new LoginParam();
		param.ext = ext;
		param.token = token;
		param.isAccountLogin = true;
		UserAPI.waitForLoginResultWithLoginParam(true, -1L,
				param,
				new GAction<UserModel>() {
					@Override
					public void onResult(UserModel data) {
						GLog.i(" login uid 登录返回");
						// Only a missing user id combined with the `accountLogoff` flag set to 1
						// returns silently. A valid user, or a failed login without that flag,
						// reaches the send; a null result sends "".
						if (data != null && !TextUtils.isEmpty(data.getUserId())) {
						} else if (SharePreSaver.get(SdkAPI.getActivity(),
								"accountLogoff", 0) == 1) {
							GLog.i("通用游戏 账号注销成功或注销中");
							return;
						}
						UnityHelper.sendMessageToUnity(gameObjectName,
								methodName,
								data==null ? "" : data.getServerData());
					}
				});
	}

	/**
	 * With no stored account, or with one when `showAccountFirst` is true and auto-login is off,
	 * the callback gets the fixed no-account string. `login` always passes false, so a stored
	 * account always opens the login UI.
	 */
	private static void doLogin(final GAction<String> callback,
			final boolean showAccountFirst) {
		if (AccountAPI.checkHasAccount(SDKConfig.getApp())) {
			boolean isAutoShow = GameBaseConfig.getInstance()
					.isAccountAutoLogin();
			if (!showAccountFirst || isAutoShow) {
				AccountAPI
						.showLogin(
								SDKConfig.getActivity(),
								new GAction2<String, JSONObject>() {
									@Override
									public void onResult(String account,
											JSONObject value2) {
										// A non-empty account forwards the JSON unchanged;
										// otherwise the JSON text is sent if present, or "" if it
										// is null.
										if (!TextUtils.isEmpty(account)) {
											GLog.i("11111：");
											if (callback != null) {
												callback.onResult(value2
														.toString());
											}
										} else {
											GLog.i("22222：");
											String resultStr = "";
											if (value2 != null) {
												resultStr = value2.toString();
											}
											if (callback != null) {
												callback.onResult(resultStr);
											}
										}
									}
								});
			} else {
				GLog.i("33333：");
				callback.onResult("无账号");
			}
		} else {
			GLog.i("44444：");
			callback.onResult("无账号");
		}
	}

	/**
	 * Builds `{"status":…,"msg":…}`; if a `put` throws, the method returns "".
	 */
	private static String resultJson(int status, String errmsg) {
		String backinfo = "";
		try {
			JSONObject json = new JSONObject();
			json.put("status", status);
			json.put("msg", errmsg);
			backinfo = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return backinfo;
	}

	/**
	 * 客户端心跳请求
	 * 
	 * @param ext
	 * @param gameObjectName
	 * @param methodName
	 */
	public static void heartBeat(final String ext,
			final String gameObjectName, final String methodName) {
		GLog.i("doHeart ");
		// The PlaneBiz call runs on a pool thread, so the caller returns at once and the reply
		// arrives later.
		ThreadPool.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String info = PlaneBiz.getInstance().heartBeat(ext);
				UnityHelper.sendMessageToUnity(gameObjectName, methodName, info);
			}

		});
	}

}
