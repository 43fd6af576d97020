/*
 * Static helpers for the game-facing layer: shared_prefs file paths, stored user data, the
 * clipboard, restart and market launch, activity web pages, and a local sensitive-word check. The
 * two path getters build a prefs path from the package name, switch to a gameplugins directory
 * under a different package for one channel, and return an empty string when the file is absent.
 * checkInvalidContentT and updateUser both read the invalid_keys.txt asset, drop its first five
 * characters, pass the rest through Encrypt.Encryption and test whether the pinyin of the input is
 * contained in it. updateUserT runs updateUser, then synLocalNickname, then the Unity callback, in
 * that order on a new thread.
 */
package com.obtalor.gamecenter.sdk.pbase;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.net.Encrypt;
import com.obtalor.gamecenter.sdk.offline.net.FJFile;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ShowInfoDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.user.UserAPI;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SDKHelper {

	// 部分渠道的存档文件路径不同,这里做个特殊处理
	public static String getGameArchivePath()
	{	   
		String ret = "/data/data/" + GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".v2.playerprefs.xml";
		// Only this channel id keeps its files under another package's gameplugins directory;
		// every other id uses the app's own data directory.
		if ("0003046".equals(GameBaseConfig.getInstance().getChannelId())) {
			ret = "/data/data/com.playgame.havefun/gameplugins/" +  GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".v2.playerprefs.xml";	
		}
		
		// Callers get an empty string instead of a path when the file does not exist, so they must
		// check for empty before opening it.
		File f = new File(ret);
		if (f.exists())
			return ret;
		else
			return "";
	}
	
	// 部分渠道的uid文件路径不同,这里做个特殊处理
	public static String getGameUIDPath()
	{	   
		String ret = "/data/data/" + GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".xml";
		// Same channel switch as getGameArchivePath, but for the plain <package>.xml prefs file
		// instead of the .v2.playerprefs.xml one.
		if ("0003046".equals(GameBaseConfig.getInstance().getChannelId())) {
			ret = "/data/data/com.playgame.havefun/gameplugins/" +  GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".xml";	
		}
		
		File f = new File(ret);
		if (f.exists())
			return ret;
		else
			return "";
	}
	
	// 从sp中获取用户信息
	public static String GetUserData(Context context) {
		// Returns "" when the prefs file has no entries, but "{}" when every entry is null or
		// fails to be added, and also "{}" if reading the prefs throws.
		JSONObject root = new JSONObject();
		try {
			SharedPreferences settings = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			Map<String, ?> maps = settings.getAll();
			if (maps == null || maps.size() == 0) {
				return "";
			}

			Set<String> stringset = maps.keySet();
			Iterator<String> it = stringset.iterator();
			while (it.hasNext()) {
				try {
					String key = it.next();
					Object obj = maps.get(key);
					if (obj == null) {
						continue;
					}
					// Each value is stored as its toString() text whatever its stored type, so a
					// boolean true becomes the string "true" in the JSON.
					String value = obj.toString();
					root.put(key, value);
				} catch (Exception ex) {
					ex.printStackTrace();

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return root.toString();
	}

	// 获取剪切板内容
	public static String getClipboardStr() {

		// Returns "" instead of throwing when there is no clipboard service, no primary clip, a
		// clip not described as plain text, or a null clip or text.
		ClipboardManager clipboard = (ClipboardManager) SdkAPI.getContext()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard == null)
			return "";

		// 检查剪贴板是否有内容

		if (!clipboard.hasPrimaryClip())
			return "";

		ClipDescription cd = clipboard.getPrimaryClipDescription();
		if (cd == null)
			return "";

		// 检查剪贴板是否有文本数据
		if (!cd.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			return "";

		// 从剪贴板中获取文本数据
		ClipData cdText = clipboard.getPrimaryClip();
		if (cdText == null) {
			return "";
		}

		// Only the first item of the clip is read; any further items are ignored.
		ClipData.Item item = cdText.getItemAt(0);

		if (item.getText() == null)
			return "";

		return item.getText().toString();
	}

	public static String setClipboardStr(String content) {

		// 获得剪贴板管理器
		try {
			// Uses the activity from SdkAPI, not the context used by getClipboardStr. The result
			// is "" whether or not setting the clip succeeded.
			ClipboardManager myClipboard = (ClipboardManager) SdkAPI
					.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			if (myClipboard == null)
				return "";
			// 创建普通字符型ClipData
			ClipData myClip = ClipData.newPlainText("text", content);
			// 将ClipData内容放到系统剪贴板里。
			myClipboard.setPrimaryClip(myClip);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";

	}

	public static void goToMarket(String marketPackagename) {
		try {
			// Nothing is opened when the package name is empty or the app is not installed; in the
			// second case only a log line is written.
			if (TextUtils.isEmpty(marketPackagename)) {
				return;
			} else {
				if (SysCaller.isInstall(SdkAPI.getContext(), marketPackagename)) {
					SysCaller.openApp(marketPackagename, SdkAPI.getContext());
				} else {
					GLog.i("goToMarket  parm is null");
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void doRestart(int timeDelay) {

		GLog.i("doRestart  timeDelay=" + timeDelay);
		GLog.i("doRestart start=");
		Intent intent = SDKConfig.getActivity().getPackageManager()
				.getLaunchIntentForPackage(GameUtil.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The launch intent for this app's own package is started before the process is killed, so
		// the start request is sent while the app is still running and the new launch replaces it.
		SDKConfig.getActivity().startActivity(intent);
		// exit app
		android.os.Process.killProcess(android.os.Process.myPid());
		GLog.i("doRestart end=");
	}

	public static void showDialog(final String text) {
		ShowInfoDialog dialog = new ShowInfoDialog(SdkAPI.getContext(), text);
		dialog.show();
	}

	/**
	 * 显示web页
	 * 
	 * @param id
	 *            显示活动id
	 */
	public static void showWebPage(String id) {// Web活动页面
		String adUrl = "https://games.sdk.example/activity/";
		// The address actually opened is whatever UrlUtils.getUrlConfig returns for this base
		// address.
		String url = UrlUtils.getInstance().getUrlConfig(adUrl);
		// Global.activityList is rebuilt from Global.activityData on every call, overwriting the
		// shared field, before it is encrypted into the data parameter.
		Global.activityList = Global.activityData.toJson(Global.activityData);

		HashMap<String, String> param = new HashMap<String, String>();
		String list = EncryptUtil.encrypt(String.valueOf(Global.activityList));

		param.put("data", list);
		param.put("id", id);
		SingleAPI.showWebViewByDialog(url, param);
	}

	/**
	 * 
	 * @param list
	 *            H5数据
	 * @param id
	 *            显示活动id
	 */
	public static void activityPage(String list, String id) {// 展示活动页面

		String adUrl = "https://games.sdk.example/activity/";
		String url = UrlUtils.getInstance().getUrlConfig(adUrl);
		HashMap<String, String> param = new HashMap<String, String>();
		// String.valueOf turns a null list into the text "null" before encryption instead of
		// throwing.
		String encrypted = EncryptUtil.encrypt(String.valueOf(list));
		param.put("data", encrypted);
		param.put("id", id);
		// For app ids 307, 50011 and 342 the encrypted data goes to the game's H5 activity with
		// the id wrapped as {"def_activity_id": id}, and any exception there is caught and
		// ignored; every other app id opens the web-view dialog with the data and id parameters.
		if (307 == SdkAPI.getAppId()
				|| 50011 == SdkAPI.getAppId()
				|| 342 == SdkAPI.getAppId()) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("def_activity_id", id);
				SdkAPI.showGameH5Activity(encrypted, obj.toString());
			} catch (Exception e) {

			}
		} else {
			SingleAPI.showWebViewByDialog(url, param);
		}
	}

	/*
	 * Unity 接口 检查敏感词
	 * 
	 * @param content
	 * 
	 * @return
	 */
	public static String checkInvalidContentT(final String content) {

		String invalidKeys = "";
		try {
			invalidKeys = FJFile.read(SdkAPI.getContext().getAssets()
					.open("invalid_keys.txt"));

			// The first five characters are dropped and the rest passed through Encrypt.Encryption
			// with a fixed key; any read or transform error leaves invalidKeys as "" and is only
			// printed.
			invalidKeys = invalidKeys.substring(5);
			invalidKeys = Encrypt.Encryption(invalidKeys, -65537);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		if (TextUtils.isEmpty(invalidKeys)) {
			Log.i("Payment", "invalidKeys 为空");
		}

		String pinyin = Tools.getHanziPinYin(content);

		// A substring test of the pinyin of the whole content against the whole key text;
		// String.contains is true for an empty pinyin, so input whose pinyin comes out empty is
		// always reported as sensitive with status 0, and any other result gives status 1.
		if (invalidKeys.contains(pinyin)) {
			Log.i("Payment", "进入敏感词");
			JSONObject json = new JSONObject();
			try {
				json.put("status", 0);
				json.put("type", "本地检测结果");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return json.toString();
		} else {
			Log.i("Payment", "未进入敏感词");
			JSONObject json = new JSONObject();
			try {
				json.put("status", 1);
				json.put("type", "非敏感词");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return json.toString();
		}

	}

	/*
	 * Unity接口 updateUserT 只修改用户信息,不改变sdk注册用户，实为修改用户昵称
	 */
	public static void updateUserT(final String nickName,
			final String phoneNumber, final String callback) {
		// The result string goes to synLocalNickname and then to the Unity callback unchanged, so
		// Unity receives either the local sensitive-word JSON or whatever UserAPI.updateUserInfo
		// returned.
		Thread thread = new Thread() {
			@Override
			public void run() {
				String result = updateUser(nickName, phoneNumber);
				synLocalNickname(result, nickName);
				SingleAPI.sendMessageToUnity(callback, result);
			}
		};
		thread.start();

	}

	private static String updateUser(String nickname, String phoneNumber) {
		String invalidKeys = "";
		try {
			invalidKeys = FJFile.read(SdkAPI.getContext().getAssets()
					.open("invalid_keys.txt"));
			invalidKeys = invalidKeys.substring(5);
			invalidKeys = Encrypt.Encryption(invalidKeys, -65537);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		String pinyin = Tools.getHanziPinYin(nickname);
		// Same asset check as checkInvalidContentT, applied to the nickname only; a flagged
		// nickname returns status 0 and never reaches UserAPI.updateUserInfo.
		if (invalidKeys.contains(pinyin)) {
			Log.i("Payment", "进入敏感词");
			JSONObject json = new JSONObject();
			try {
				json.put("status", 0);
				json.put("type", "本地检测结果");

			} catch (Exception ex) {
				ex.printStackTrace();

			}
			return json.toString();
		} else {
			Log.i("Payment", "未进入敏感词");
			return UserAPI.updateUserInfo(nickname, phoneNumber);
		}
	}

	private static void synLocalNickname(String serverData, String newNickname) {
		try {
			JSONObject json = new JSONObject(serverData);
			if (!json.has("status")) {
				return;
			}
			int status = json.getInt("status");
			// Only a positive status syncs the nickname locally; status 0 from the local check, a
			// missing status or unparsable data leave it unchanged.
			if (status > 0) {
				// 同步信息 只同步昵称
				UserAPI.syncLocalNickName(newNickname);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
