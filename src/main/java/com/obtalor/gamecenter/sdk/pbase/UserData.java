/*
 * Holds one user's account fields and converts them to and from JSON. Parse(String) parses the
 * text and delegates to Parse(JSONObject), which fills each field with an empty or zero default
 * when its key is absent, keeps the full input as serverData and logs a copy of toJson() without
 * password and token. toJson writes pwd under "password", regAndroidId under "android_id" and
 * isNewReg as 1 or 0 under "new_reg".
 */
package com.obtalor.gamecenter.sdk.pbase;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
	private String uid;
	public String nickname;
	public String username;
	public String pwd;
	public String uuid;
	public String token;
	public String serverData;// 从服务器拿到的原始数据
	public String regAndroidId;
	public String ip = "";
	public boolean isNewReg = false;

	public long time;
	public long regTime;

	public void setUid(String _uid) {
		uid = _uid;
	}

	public String getUid() {
		return uid;
	}

	public static UserData Parse(String data, boolean serverRet) {
		try {
			JSONObject json = new JSONObject(data);
			return Parse(json, serverRet);
		} catch (JSONException e) {
			// Text that is not a JSON object yields null, so callers must null-check the result.
			return null;
		}
	}

	public JSONObject toJson() {
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("nickname", nickname);
			json.put("uuid", uuid);
			json.put("username", username);
			json.put("password", pwd);
			json.put("token", token);
			json.put("android_id", regAndroidId);
			json.put("ip", ip);
			json.put("new_reg", isNewReg ? 1 : 0);
			json.put("time", time);
			json.put("regTime", regTime);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
			// Returns an empty object instead of null if any put fails.
			return new JSONObject();
		}
	}

	// serverRet:是否服务器返回的数据(即是否带有_real_reg_字段)
	public static UserData Parse(JSONObject json, boolean serverRet) {
		try {
			UserData user = new UserData();
			user.serverData = json.toString();
			user.nickname = json.optString("nickname", "");
			user.uuid = json.optString("uuid", "");
			user.username = json.optString("username", "");
			user.pwd = json.optString("password", "");
			user.token = json.optString("token", "");
			user.setUid(json.optString("uid", ""));

			user.regAndroidId = json.optString("android_id", "");
			user.time = json.optLong("time", 0);
			user.ip = json.optString("ip", "");
			// isNewReg is read from "_real_reg_" here but toJson writes "new_reg", so parsing
			// toJson output gives isNewReg false.
			user.isNewReg = json.optInt("_real_reg_", 0) == 1;
			user.regTime = json.optLong("regTime", 0L);

			// 日志中不输出密码和token
			JSONObject logged = user.toJson();
			logged.remove("password");
			logged.remove("token");
			Log.e("Unity", "user >> " + logged.toString());

			return user;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
