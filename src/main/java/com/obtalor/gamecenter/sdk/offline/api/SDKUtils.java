/*
 * Static helpers that the game side calls into. They react to the pack list config from the
 * server, open a store page for reviews based on the channel number, and show the mail, activity,
 * ad and comment-guide screens. They also forward game data to the HSDK upload calls. Most calls
 * read the shared context, activity, app id and channel id from SdkAPI, and several write Global
 * fields (packListJson, activityList, totalPrice) that later readers depend on. UI work is posted
 * to the main thread through Activity.runOnUiThread or GHandler.runOnMainThread, and most failures
 * are caught, printed and swallowed, so callers never see an exception.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.fxlib.util.android.FAJson;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.GameAdBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckTipsListener;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.ComplaintDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.LowMoneyTipsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.NewTksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.TksSupporDialog;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SharedPreferencesDataManager;
import com.obtalor.gamecenter.sdk.offline.utils.UrlUtils;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.HSDK;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.GameUtil;
import com.support.utils.HttpClientSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class SDKUtils {

	private static final String TAG = "SdkAPI";
	
	public static Context getContext(){
		return SdkAPI.getContext();
	}
	
	/**
	 * Returns true only for app ids 307 and 342; every other id skips the low-memory warning in
	 * onGetPacksList.
	 */
	private static boolean checkNeedTipMemory(){
		boolean needtip = false;
		switch (SdkAPI.getAppId()) {
		case 307:
		case 342:
			needtip = true;
			break;

		default:
			break;
		}
		return needtip;
	}
	
	/**
	 * Set on the first onGetPacksList call once the Global cache step has run; nothing here resets
	 * it, so the dialog checks below run at most once per process.
	 */
	private static boolean isfirstgetPacklist = false;
	/**
	 * Caches the first non-empty, parseable pack list in Global.packListJson, then, on the first
	 * call only, parses the text again to act on its fields and decide which dialogs to show.
	 * Later calls can still fill the cache if earlier text failed to parse, but they return before
	 * any dialog logic.
	 */
	public static void onGetPacksList(String packlist) {
		Log.i(TAG, "onGetPacksList :" + packlist);
		if (Global.packListJson == null) {
			if (!TextUtils.isEmpty(packlist)) {
				try {
					Global.packListJson = new JSONObject(packlist);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (isfirstgetPacklist) {
			return;
		}
		isfirstgetPacklist = true;
		boolean needShowLowMemoryDialog = false;
		boolean needTKSupport = false;
		try {
			// A null or unparseable packlist throws here and is caught below with both dialog
			// flags still false, so only the memory check can still lead to a dialog.
			JSONObject jsonObject = new JSONObject(packlist);
			int status = jsonObject.optInt("status", 0);
			// A status of 1 makes the client drop its locally stored order info through
			// Utils.clearOrderInfo.
			if (status == 1) {
				Utils.clearOrderInfo(getContext());
			}
			JSONObject paramJson = jsonObject.optJSONObject("param");
			if (paramJson != null) {
				// 控制虚整报警功能
				try {
					// The field name and the storage key both come from HttpClientSupport.parse.
					// An empty or missing value removes the stored key, while a present value
					// stores its parsed form and runs Utils.checkV. Any Throwable in this block is
					// swallowed so the remaining param fields are still read.
					String tmpSign = paramJson.optString(HttpClientSupport.parse("3YQ6r26n4BCeGQIwanb6pw==", 200), "");
					Context context = SdkAPI.getContext();
					// Uses the private preferences file named after the app's package name.
					SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
					String key = HttpClientSupport.parse("v_i_r_s_u_a_l_b_o_x_", 100);
					if (TextUtils.isEmpty(tmpSign)) {
						sp.edit().remove(key).apply();
					} else {
						sp.edit().putString(key, HttpClientSupport.parse(tmpSign, 100)).apply();
						Utils.checkV();
					}
				} catch (Throwable e) {
				}
				//用户流水中心是否停用
				int ret_userAppstop = paramJson.optInt("userAppStop", 0);
				// 设置拉取用户流水中心的配置
				SharedPreferencesDataManager.setIsStopUserAppList(ret_userAppstop);

                //判断是否显示评论引导的运行次数
                String commentCountData = paramJson.optString("commentCount", "");
                if(!TextUtils.isEmpty(commentCountData)){
                    int currentGameTimesOnLine = SharedPreferencesDataManager.getStartUpTimes();
                    Log.e("Unity", "currentGameTimesOnLine=" + currentGameTimesOnLine);
                    // commentCount holds run counts joined by underscores. For example, "3_10_20"
                    // with a stored start-up count of 10 gives [3, 10, 20], which contains "10",
                    // so needTKSupport becomes true; a count of 4 matches nothing. The match is on
                    // strings, so "010" would not match 10.
                    String[] controlTimes = commentCountData.split("_");
                    if(controlTimes.length > 0){
                        needTKSupport = Arrays.asList(controlTimes).contains(currentGameTimesOnLine+"");
                    }
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (checkNeedTipMemory()) {
			// The memory total is compared with 1024, and the dialog is wanted only while the
			// already-noticed flag is unset; once the flag is set, later runs skip the warning.
			if (Utils.getTotalMemory(getContext()) < 1024) {
				needShowLowMemoryDialog = !SharedPreferencesDataManager.getIsAlreadyNoticeMemoryNotEnough();
			}
		}
		final Activity activity = SdkAPI.getActivity();
		if(needShowLowMemoryDialog){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The flag is written inside the UI runnable, before the dialog is built and
					// shown.
					SharedPreferencesDataManager.setAlreadyNoticeMemoryNotEnough();
					new LowMoneyTipsDialog(activity, 1, "", null).show();
				}
			});
		}
        if(needTKSupport){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener handles the dialog result: 1 opens the complaint dialog with
                    // type 1, 0 sends the user to this channel's store page, and any other value
                    // does nothing.
                    new TksSupporDialog(getContext(), new CheckTipsListener() {

                        @Override
                        public void onResult(int status) {
                            if (status == 1) {
                                // 点击投诉按钮

                                new ComplaintDialog(getContext(), 1, "", null).show();


                            } else if (status == 0) {
								JumpToMarket(SdkAPI.getChannelId());
                            }
                        }
                    }).show();
                }
            });
        }
	}


	/**
	 * 根据渠道号和包名，跳转到指定应用市场
	 * @param channelid
	 * @param Packagename
	 */
	public static void JumpToMarket(String channelid,String Packagename){
		// Maps the channel id to a store-specific view intent for the given package, and several
		// channel ids share one store branch. An unknown channel only shows a toast and starts
		// nothing. Any exception while building or starting the intent, such as no app handling
		// it, is caught and shown as a toast.
		try {
			Intent i = null;
			GLog.i("跳转游戏包名"+Packagename);
			//小米渠道
			if("0002000".equals(channelid)){
				Uri uri = Uri.parse("migamecenter://details?pkgname=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.xiaomi.gamecenter");
			}

			//三星渠道
			else if("0002405".equals(channelid)){
				Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.sec.android.app.samsungapps");
			}

			//vivo渠道
			else if("0002427".equals(channelid)){
				// This branch sets no target package, so the system resolves the custom scheme to
				// whichever app handles it.
				i = new Intent();
				i.setAction("android.intent.action.VIEW");
				i.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName="+Packagename+"&t_from=Privilege_"+Packagename));

			}

			//OPPO渠道
			else if("0001142".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.nearme.gamecenter");
			}

			//腾讯渠道
			else if("4000000".equals(channelid)|| "0002617".equals(channelid)|| "4000002".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.tencent.android.qqdownloader");
			}

			//华为渠道
			else if("0000699".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.huawei.appmarket");
			}

			//360渠道
			else if("0000843".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.qihoo.appstore");
			}

			//百度渠道
			else if("0001214".equals(channelid) || "0000700".equals(channelid) || "0002150".equals(channelid) || "0001685".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.baidu.appsearch");
			}

			//阿里渠道
			else if("0002490".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.aliyun.wireless.vos.appstore");
			}

			//魅族渠道
			else if("0002631".equals(channelid)){
				Uri uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.meizu.flyme.gamecenter");
				i.putExtra("push_message_id", -1);
			}else {
				GHandler.showToast("未找到对应的渠道号配置");
			}

			if(i != null){
				getContext().startActivity(i);
			}

		}catch (Exception e){
			e.printStackTrace();
			GHandler.showToast("未安装应用市场");
		}
	}

	/**
	 * Uses the same channel mapping as the two-argument overload, but for this game's own package
	 * from GameUtil.getPackageName. A few branches differ: channels 0001142 and 0002893 build
	 * their links from an appId read from bundled payment config files, and 0000699 targets a
	 * different package. The review dialogs call this overload with SdkAPI.getChannelId().
	 */
	public static void JumpToMarket(String channelid){
		try {
			Intent i = null;
			String Packagename = GameUtil.getPackageName();
			GLog.i("跳转游戏包名"+Packagename);
			//小米渠道
			if("0002000".equals(channelid)){
				Uri uri = Uri.parse("migamecenter://details?pkgname=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.xiaomi.gamecenter");
			}

			//三星渠道
			else if("0002405".equals(channelid)){
				Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.sec.android.app.samsungapps");
			}

			//vivo渠道
			else if("0002427".equals(channelid)){
				i = new Intent();
				i.setAction("android.intent.action.VIEW");
				i.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName="+Packagename+"&t_from=Privilege_"+Packagename));
			}

			//OPPO渠道
			else if("0001142".equals(channelid)){
				// Reads appId from a section of the bundled payment_res text file. Any failure
				// here leaves i null and is swallowed by this inner catch, so nothing starts and
				// no toast appears.
				try {
					FAJson config = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_oppo1.txt");
					JSONObject oppoConfig = config.optJSONObject("oppo1Config");
					String appID = oppoConfig.optString("appId");
					Uri uri = Uri.parse("oaps://gc/dt?id=" + appID);
					i = new Intent(Intent.ACTION_VIEW, uri);
					i.setPackage("com.nearme.gamecenter");
					// The new-task flag lets the store activity start from a non-activity context.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				} catch (Exception e) {
				}
			}

			//腾讯渠道
			else if("4000000".equals(channelid)|| "0002617".equals(channelid)|| "4000002".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.tencent.android.qqdownloader");
			}

			//华为渠道
			else if("0000699".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.huawei.gamebox");
			}

			//360渠道
			else if("0000843".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.qihoo.appstore");
			}

			//百度渠道
			else if("0001214".equals(channelid) || "0000700".equals(channelid) || "0002150".equals(channelid) || "0001685".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.baidu.appsearch");
			}

			//阿里渠道
			else if("0002490".equals(channelid)){
				Uri uri = Uri.parse("market://details?id=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.aliyun.wireless.vos.appstore");
			}

			//魅族渠道
			else if("0002631".equals(channelid)){
				Uri uri = Uri.parse("http://app.meizu.com/games/public/detail?package_name=" + Packagename);
				i = new Intent(Intent.ACTION_VIEW, uri);
				i.setPackage("com.meizu.flyme.gamecenter");
				i.putExtra("push_message_id", -1);
			}
			else if ("0002893".equals(channelid)) {
					// This branch has no inner try, so a missing file or config section falls
					// through to the outer catch and shows the no-store toast.
					FAJson config = new FAJson(SDKConfig.getActivity(), "payment_res/joy_payment_taptap.txt");
					JSONObject taptapConfig = config.optJSONObject("taptapConfig");
					String appID = taptapConfig.optString("appId");
					//评价
					String uriStr = String.format(Locale.US, "taptap://taptap.com/app?tab_name=review&app_id=%s", appID);
					Uri uri = Uri.parse(uriStr);
					i = new Intent(Intent.ACTION_VIEW,uri);
					// setFlags replaces any flags on the intent rather than adding to them.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			else {
				GHandler.showToast("未找到对应的渠道号配置");
			}

			if(i != null){
				getContext().startActivity(i);
			}

		}catch (Exception e){
			e.printStackTrace();
			GHandler.showToast("未安装应用市场");
		}
	}

	
	/**
	 * Refreshes Global.activityList from Global.activityData before the mail dialog is queued on
	 * the main thread.
	 */
	public static void getMailPage(){
		Log.i(TAG, "getMailPage");
		Global.activityList = Global.activityData.toJson(Global.activityData);
		GHandler.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				new MailDialog(SdkAPI.getActivity()).show();
			}
		});
		
	}
	
	/**
	 * Returns false without touching Global when ActivityCenterBiz has no activity centres loaded.
	 * Otherwise it refreshes Global.activityList, hands the list to SdkAPI.showGameH5Activity and
	 * returns true.
	 */
	public static boolean getActivityPage(){	
		Log.i(TAG, "getActivityPage");
		ArrayList<ActivityCenter> activityCenters = ActivityCenterBiz.getInstance().activityCenters;

		if (activityCenters == null || activityCenters.size() == 0) {
			return false;
		} else {
			Global.activityList = Global.activityData.toJson(Global.activityData);
			SdkAPI.showGameH5Activity(Global.activityList);
			return true;
		}
	}
	
	/**
	 * Refreshes Global.activityList and copies its totalPrice into Global.totalPrice when present;
	 * a parse failure is only printed. The init ad is then shown on the main thread only if the
	 * network is available, and offline the method just logs and returns.
	 */
	public static void getAdPage(){
		Log.i(TAG, "getAdPage()");
		Global.activityList = Global.activityData.toJson(Global.activityData);		
		Log.i(TAG, Global.activityList);
		try {
			JSONObject jsonObject = new JSONObject(Global.activityList);
			if (jsonObject.has("totalPrice")) {
				Global.totalPrice = jsonObject.getInt("totalPrice");
			} 
		} catch (Exception e) {e.printStackTrace();}
		

		boolean isConnected = Utils.isNetworkAvailable(SdkAPI
				.getContext());
		if (!isConnected) {
			Log.i(TAG, "GameAd no net");
			return;
		}
		GHandler.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				GameAdBiz.getInstance().showInitAd();
			}
		});
	}
	
	public static void showToastT(String strToast) {
		Log.i(TAG, "showToastT " + strToast);
		GHandler.showToast(strToast);
	}
	
	/**
	 * Builds params with the data encrypted and the id in plain; String.valueOf turns a null data
	 * into the text "null" before encryption. For app ids 307 and 50011 the params go unused: the
	 * URL is sent to Unity as a JumpActivity message unless it is empty. Every other app opens the
	 * URL with the params in a web view dialog.
	 */
	public static void activityPage(String data, String id)
	{
		Log.i(TAG, "activityPage list=" + data+" id="+id);
    	final String stringUrl = UrlUtils.getInstance().getUrlConfig("https://games.studio-api.example/activity/");
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("data", EncryptUtil.encrypt(String.valueOf(data)));
		params.put("id", id);
		if (307 == SdkAPI.getAppId() || 50011 == SdkAPI.getAppId()) {
			if (stringUrl.equals("") || stringUrl == null) {
			} else {
				Log.i(TAG, "sendMessageToUnity=JumpActivity=" + stringUrl);
				 SingleAPI.sendMessageToUnity("JumpActivity", stringUrl);
			}
		} else {
			SingleAPI.showWebViewByDialog(stringUrl,
					params);
		}
	}
	
	/**
	 * Runs the same review flow as onGetPacksList, but with NewTksSupporDialog and complaint type
	 * 2, posted through GHandler instead of runOnUiThread.
	 */
	public static void showGuideCommentDialog(){
		GHandler.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				new NewTksSupporDialog(getContext(), new CheckTipsListener() {

					@Override
					public void onResult(int status) {
						if (status == 1) { // 点击投诉按钮
							new ComplaintDialog(getContext(), 2, "", null)
							.show();
						} else if (status == 0) { // 点击评论按钮

							JumpToMarket(SdkAPI.getChannelId());
						}
					}
				}).show();
			}
		});
	}
	
	
	public static void jumpOPPOGameCenter(final String callbackName) {
		Log.e("Unity", "jumpGameCenter>>>"+callbackName);

	}

	public static boolean isFormGameCenter() {
		Log.e("Unity", "isFormOpenCenter>>>");
		return false;
	}

	public static void launchGameCenter() {
		Log.e("Unity", "launchOpenCenter>>>");
	}

	/**
	 * Copies every top-level key of the JSON object into a string map; getString turns numbers,
	 * booleans and nested objects into their text. A parse error is printed and nothing is
	 * uploaded.
	 */
	public static void uploadGameDataT(String jsonData) {
		try {
			JSONObject jsObj = new JSONObject(jsonData);
			Iterator<String> it = jsObj.keys();
			HashMap<String, String> tmpParams = new HashMap<String, String>();
			while (it.hasNext()) {
				String key = it.next();
				String value = jsObj.getString(key);
				tmpParams.put(key, value);
			}
			Log.e("Unity", tmpParams.toString());
			HSDK.upLoadGameData(SdkAPI.getActivity(), tmpParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the four role values to HSDK.upLoadGame under the keys game_uid, zone_id, zone_name
	 * and nickname; a null argument is stored as a null map value.
	 */
	public static void uploadGameUserDataT(String gameUid, String zoneId, String zoneName, String nickName) {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("game_uid", gameUid);
			map.put("zone_id", zoneId);
			map.put("zone_name", zoneName);
			map.put("nickname", nickName);
			HSDK.upLoadGame(SdkAPI.getActivity(), map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
