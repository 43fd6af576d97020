/*
 * Runs the real-name and anti-addiction setup after login, split into two entry points by game
 * mode. Both build the same Params object from fixed time and payment limits plus switches read
 * through ParamManager, turn AZSMRZcontrol off for guest logins and TV games, and store the result
 * in mLastParams. The online path passes the params and a successful LoginResult to
 * CertificationAPI.realname with the caller's callback. The offline path dispatches a loginfinish
 * event and then calls CertificationAPI.doInit.
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.p50011.guest.AccGuestLoginData;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.certification.item.LoginResult;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.certification.item.RealNameResult;
import com.obtalor.sdk.inf.GAction;

import org.json.JSONObject;

public class RealNameHelper {

	/**
	 * Holds the Params built by the last call that got past parameter building. It is written
	 * before the user id check, so it is refreshed even when login failed. It stays null until
	 * then.
	 */
	public static Params mLastParams = null;

	/**
	 * 调用过程； 登录成功后调用，用户名在userId中 这里需要判断判断一下
	 * 如果是单机版，需要调用单机版的实名防沉迷，传参数应该传自选的数据，并且需要在登录完成之后调用doinit
	 * 如果是网游版则走网游逻辑，需要在档登陆之后调用这个方法。
	 */
	public static void onLoginRustlt(final String userId,
			final boolean bindDevice, final GAction<RealNameResult> cb) {
		// 先获取实名防沉迷的参数,传进去

		// 参数首先用默认值，获取服务器控制参数以后，才有真正的参数。
		if (!GameBaseConfig.getInstance().isOnlineGame()) {

			GLog.i("单机模式下 不走网游处理");

			// Offline games never reach CertificationAPI here: cb gets an immediate success result
			// with age 0.
			RealNameResult cr = new RealNameResult();
			cr.isSuccess = true;
			cr.realname = "111";
			cr.age = 0;
			cb.onResult(cr);
			return;
		} else {
			Params param = new Params();
			// These limits are fixed rather than read from ParamManager, and onLoginResult sets
			// the same values, so the two paths must be changed together.
			param.holidayTimeLimit = 180;
			param.normalTimeLimit = 90;
			param.dayPayLimitLower = 50;
			param.monthPayLimitLower = 200;
			param.dayPayLimitHigher = 100;
			param.monthPayLimitHigher = 400;
			param.tipTimeBefore = 5;
			// 从服务器控制参数获取
			param.openPreventAddiction = "1".equals(ParamManager
					.getParamsKey("NewFCMcontrol", "1"));// 实名防沉迷开启 防沉迷逻辑
															// ，也就是说是否强制实名验证
			param.isForceLogin = true;
			// This comparison is inverted against the other switches: the default "0" yields true,
			// and any other value, such as "1", yields false.
			param.isForceCertifiction = "0".equals(ParamManager.getParamsKey(
					"NewSMRZcontrol", "0"));// session验证后是否强制实名验证
			param.usePhoneLogin = false;
			param.quickRegUserName = userId;
			param.realNameBindDevice = bindDevice;// 实名防沉迷是否绑定设备
			// A non-numeric TouristTimecontrol value makes parseInt throw NumberFormatException,
			// which leaves the method before mLastParams is set. The default "60" gives 60.
			param.guestTime = Integer.parseInt(ParamManager.getParamsKey(
					"TouristTimecontrol", "60"));
			param.AZSMRZcontrol = "1".equals(ParamManager.getParamsKey(
					"AZSMRZcontrol", "1"));
			GLog.i(" param.quickRegUserName =" + param.quickRegUserName);
			// These overrides run after the server value is read, so a guest login or a TV game
			// turns AZSMRZcontrol off whatever the server sends.
			if (AccGuestLoginData.Instance().getGuestLogin()) {
				GLog.i("游客模式下登录 实名防沉迷关闭");
				param.AZSMRZcontrol = false;
			}
			if (GameBaseConfig.getInstance().isTVGame()) {
				GLog.i("TV游戏 实名防沉迷关闭");
				param.AZSMRZcontrol = false;
			}
			mLastParams = param;
			// An empty or "0" user id returns without calling cb, so the callback fires only
			// through CertificationAPI.realname.
			if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
				GLog.i("登录失败 不走实名防沉迷逻辑");
				return;
			} else {
				GLog.i("服务器下发控制参数=" + "是否开启防沉迷="
						+ param.openPreventAddiction + ",游客时长="
						+ param.guestTime + "实名防沉迷总开关="
						+ param.AZSMRZcontrol);
				final LoginResult loginResult = new LoginResult();
				loginResult.isSuccess = true;
				loginResult.username = userId;
				CertificationAPI.realname(SDKConfig.getActivity(), loginResult,
						param, cb);
			}
		}

	}

	/**
	 * 单机版和网游走不同的实名逻辑
	 */
	public static void onLoginResult(final String userId,
			final boolean bindDevice) {
		try {
			// Dispatched first and in both game modes. A failure while building or sending the
			// event is printed and does not stop the setup below.
			GLog.i("startpush");
			final JSONObject params = new JSONObject();
			params.put("name", "loginfinish");
			GEventsDispatcher
					.dispatherEvent("GGameActivity_EVENT", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 先获取实名防沉迷的参数,传进去
		if (GameBaseConfig.getInstance().isOnlineGame()) {
			GLog.i("网游模式下 不走单机处理");
		} else {
			// 先获取实名防沉迷的参数,传进去
			Params param = new Params();
			param.holidayTimeLimit = 180;
			param.normalTimeLimit = 90;
			param.dayPayLimitLower = 50;
			param.monthPayLimitLower = 200;
			param.dayPayLimitHigher = 100;
			param.monthPayLimitHigher = 400;
			param.tipTimeBefore = 5;
			// 从服务器控制参数获取
			param.openPreventAddiction = "1".equals(ParamManager
					.getParamsKey("NewFCMcontrol", "1"));// 实名防沉迷开启 防沉迷逻辑
															// ，也就是说是否强制实名验证
			param.isForceLogin = true;
			param.isForceCertifiction = "0".equals(ParamManager.getParamsKey(
					"NewSMRZcontrol", "0"));// session验证后是否强制实名验证
			param.usePhoneLogin = false;
			param.quickRegUserName = userId;
			param.realNameBindDevice = bindDevice;// 实名防沉迷是否绑定设备
			param.guestTime = Integer.parseInt(ParamManager.getParamsKey(
					"TouristTimecontrol", "60"));
			param.AZSMRZcontrol = "1".equals(ParamManager.getParamsKey(
					"AZSMRZcontrol", "1"));

			GLog.i(" param.quickRegUserName =" + param.quickRegUserName);

			if (AccGuestLoginData.Instance().getGuestLogin()) {
				GLog.i("游客模式下登录 实名防沉迷关闭");
				param.AZSMRZcontrol = false;
			}
			if (GameBaseConfig.getInstance().isTVGame()) {
				GLog.i("TV游戏 实名防沉迷关闭");
				param.AZSMRZcontrol = false;
			}

			mLastParams = param;

			if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
				GLog.i("登录失败 不走实名防沉迷逻辑");
				return;
			} else {
				GLog.i("服务器下发控制参数=" + "是否开启防沉迷="
						+ param.openPreventAddiction + ",游客时长="
						+ param.guestTime + "实名防沉迷总开关="
						+ param.AZSMRZcontrol);
				// Only the activity and params are passed; this path supplies no callback.
				CertificationAPI.doInit(SDKConfig.getActivity(), param);
			}
		}

	}

}
