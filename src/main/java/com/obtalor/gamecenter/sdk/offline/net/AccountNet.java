/*
 * Sends login and profile-update requests as JSON POSTs and turns a successful login reply into an
 * Account. Both login paths use a post helper that saves the raw reply under "common_login_info",
 * passes it to the logoff handler, sets the "accountLogoff" flag on status 2006 or 2007 and parses
 * only status 1. Parsing also writes shared state: Global.curTime, the saved "AID" and, when the
 * reply sets is_bind, the stored login records. Each public method catches its own exceptions and
 * returns null, or an empty string for updateUser, instead of throwing.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.accountlogoff.LogoffAPI;
import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.user.LoginParam;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class AccountNet {
	private static final String REG_TIME = "regTime";
	private static final String LOGIN_TIME = "time";
	private static final String PARAM_USERNAME = "username";
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_UID = "uid";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String LOGIN_TYPE ="loginType";

	public Account login() {
		try {
			JSONObject params = new JSONObject();

			return postAccount("https://api.sdkservice.example/user/loginCombine", params);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 账号类登录
	 */
	public Account accountLogin(LoginParam loginParam) {
		JSONObject params;
		try {
			params = new JSONObject();
			params.put(PARAM_TOKEN, loginParam.token);
			params.put("ext", loginParam.ext);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return null;
		}
		try {
			// The previous uid goes out as old_uid only when it is non-empty; any exception while
			// reading the last record is swallowed, so the request still goes out without it.
			String old_uid = AccountBiz.getInstance().getLastLoginRecord().getUid();
			if (!TextUtils.isEmpty(old_uid)) {
				params.put("old_uid", old_uid);
			}
		} catch (Exception e) {
		}

		try {
			// lt_realname=1 is added only when the text of the "module.chg" config JSON does not
			// contain CRealNameImpl; if reading that config throws, the field is left out.
			JSONObject pluginsJson = ConfigFileLoader.readAsJson(SDKConfig.getApp(), "module.chg");
			if (!pluginsJson.toString().contains("CRealNameImpl")) {
				params.put("lt_realname", "1");
			}
		} catch (Exception e) {

		}
		try {
			return postAccountLoginResult("https://api.sdkservice.example/user/accountLogin", params);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return null;
	}

	private Account postAccount(String url, JSONObject params) {
		try {
			String data = HttpClientUtil.postJSON(url, params);
			SharePreSaver.set(SDKConfig.getActivity(), "common_login_info", data);
			LogoffAPI.handleLogoffInfo(data, SdkAPI.getUid());
			JSONObject resJson = new JSONObject(data);
			int status = resJson.optInt("status", 0);
			if (status == 2006 || status == 2007) { //账号注销状态
				SharePreSaver.set(SdkAPI.getActivity(), "accountLogoff", 1);
			}
			if (status == 1) {
				return parseAccountFromJson(resJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Like postAccount, gives an Account only for status 1 and null otherwise.
	 */
	private Account postAccountLoginResult(String url, JSONObject params) {
		try {
			String data;
			// For app id 342 the request goes to a fixed account2 endpoint through
			// HttpClientSupport.postL, and the url argument is not used.
			if (342 == GameBaseConfig.getInstance().getAppId()) {
				data = HttpClientSupport.postL("https://api.sdkservice.example/account2/accountLogin", params);
			} else {
				data = HttpClientUtil.postJSON(url, params);
			}
			// The raw reply is saved and handed to the logoff handler before its status is
			// checked, so replies with a status other than 1 are stored too.
			SharePreSaver.set(SDKConfig.getActivity(), "common_login_info", data);
			LogoffAPI.handleLogoffInfo(data, SdkAPI.getUid());
			JSONObject resJson = new JSONObject(data);
			int status = resJson.optInt("status", 0);
			if (status == 2006 || status == 2007) { //账号注销状态
				SharePreSaver.set(SdkAPI.getActivity(), "accountLogoff", 1);
			}
			if (status == 1) {
				return parseAccountFromJson(resJson);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private Account parseAccountFromJson(JSONObject resJson) {
		try {
			Account account = new Account();
			account.serverData = resJson.toString();
			// optInt yields 0 when uid is missing or not numeric, so the uid string becomes "0" in
			// that case.
			account.setUid(resJson.optInt("uid") + "");
			account.nickname = resJson.optString("nickname", "");
			account.regTime = resJson.optLong(REG_TIME, 0);
			account.loginTime = resJson.optLong(LOGIN_TIME, 0);
			// Global.curTime takes the server's login time, or 0 when the reply has no "time"
			// field.
			Global.curTime = account.loginTime;
			account.isNewReg = resJson.optInt("_real_reg_", 0) == 1;
			account.ip = resJson.optString("ip", "");
			account.aid = resJson.optString("aid", "");
			SharePreSaver.set(SDKConfig.getActivity().getApplicationContext(), "AID", account.aid);
			// With is_bind equal to 1, the last record's uid is blanked and every stored login
			// record is cleared, while the new account is still returned.
			int is_bind = resJson.optInt("is_bind", 0);
			if (is_bind == 1) {
				GLog.i("清除老uid");
				Account last = AccountBiz.getInstance().getLastLoginRecord();
				if (last != null) {
					last.setUid("");
				}
				AccountBiz.getInstance().clearAllLoginRecord();
			}
			return account;
		} catch (Exception e) {
			Log.printStackTrace(e);
			return null;
		}
	}

	public String updateUser(String nickName, String phoneNumber) {

		JSONObject param = new JSONObject();

		try {
			param.put("nickname", nickName);
			// nickname is always sent; phone is added only when it is neither null nor empty.
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				param.put("phone", phoneNumber);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The raw response body is returned unparsed, and an empty string is returned when the
			// post throws.
			return HttpClientUtil.postJSON("https://api.sdkservice.example/user/updateUser",param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
