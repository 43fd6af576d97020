/*
 * Opens web pages for the Unity game in dialogs or in an activity, and relays results back to
 * Unity. Most openers pack the page URL, an optional Bundle and a string map into an Intent, then
 * build the dialog on the UI thread of SdkAPI's activity. The map becomes two index-aligned lists
 * under param_key and param_values. Openers that take a Unity object and method name store them in
 * static fields, which submitQuestionSuc later uses to dismiss the survey dialog and report "1".
 * The sendMessage helpers wrap UnityPlayer.UnitySendMessage and do nothing while Global.isTest is
 * set.
 */
package com.obtalor.gamecenter.sdk.offline.inner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewCallBackDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewParamsDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialogV2;
import com.obtalor.gamecenter.sdk.offline.ui.brower.ShowH5Activty;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.inf.GAction;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SingleAPI {
	/**
	 * Set only inside the UI runnable of openWebViewCallBackDialog. It therefore stays null, or
	 * holds the previous dialog, until that runnable has run.
	 */
	private static Dialog mDialog;
	/**
	 * This field and mMethodName are overwritten by every opener that takes Unity names, so
	 * submitQuestionSuc reports to whichever of them ran last.
	 */
	private static String mObjectName;
	private static String mMethodName;

	private static void openUrlWithDialog(final String url,
			final HashMap<String, String> param, Bundle bundle) {
		// Delegates with no exit button and empty Unity object and method names.
		openUrlWithDialog(url, param, bundle, false, "", "");
	}

	public static void openUrlWithDialog(final String url,
			final boolean isNeedExitButton, final GAction<Boolean> callback) {
		final Activity activity = SdkAPI.getActivity();
		// The activity is fetched on the calling thread, and the dialog is built in the runnable,
		// because Android views must be created on the main thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new NewBrowserDialogV2(activity, url,
						isNeedExitButton, callback).show();
			}
		});

	}

	/**
	 * Builds the browser Intent on the calling thread; only constructing and showing the dialog is
	 * posted to the UI thread.
	 */
	private static void openUrlWithDialog(final String url,
			final HashMap<String, String> param, final Bundle bundle,
			final boolean isNeedExitButton, final String ObjName,
			final String MethidName) {
		final Intent intent = new Intent();
		if (param != null && !param.isEmpty()) {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			Iterator<String> keyItr = param.keySet().iterator();
			if (keyItr != null) {
				while (keyItr.hasNext()) {
					try {
						String key = keyItr.next();
						String val = param.get(key);
						// An entry with a null key or value is skipped from both lists at once, so
						// keys.get(i) always pairs with values.get(i). For example, {a=1, b=null}
						// gives param_key [a] and param_values [1]. The order follows HashMap
						// iteration, not insertion.
						if (key != null && val != null) {
							keys.add(key);
							values.add(val);
						}
					} catch (Exception e) {
						Log.e("debug", e.toString());
					}
				}
			}
			// Both lists grow together, so this is true only when at least one entry survived. If
			// every entry was skipped, no list extras are added.
			if (keys.size() > 0 && values.size() > 0) {
				intent.putStringArrayListExtra("param_key", keys);
				intent.putStringArrayListExtra("param_values", values);
			}
		}
		intent.putExtra("home_page_url", url);
		if (bundle != null) {
			// putExtras runs after the URL is set, so a bundle that carries its own home_page_url
			// replaces the url argument.
			intent.putExtras(bundle);
		}
		final Activity activity = SdkAPI.getActivity();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new NewBrowserDialog(activity, intent,
						isNeedExitButton, ObjName, MethidName).show();
			}
		});

	}

	/**
	 * Dismisses the last dialog opened by openWebViewCallBackDialog, then sends "1" to the stored
	 * object and method.
	 */
	public static void submitQuestionSuc() {
		Dialog dialog = mDialog;
		if (dialog != null) {
			dialog.dismiss();
		}
		UnityHelper.sendMessageToUnity(mObjectName, mMethodName, "1");
	}

	/*
	 * 问卷调查的webview，关闭时回调
	 */
	private static void openWebViewCallBackDialog(final String url,
			final HashMap<String, String> param, Bundle bundle,
			final String ObjName, final String MethidName) {
		final Intent intent = new Intent();
		// The names are stored before the dialog exists, so submitQuestionSuc can already target
		// them while the UI runnable is still pending.
		mObjectName = ObjName;
		mMethodName = MethidName;
		if (param != null && !param.isEmpty()) {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			Iterator<String> keyItr = param.keySet().iterator();
			if (keyItr != null) {
				while (keyItr.hasNext()) {
					try {
						String key = keyItr.next();
						String val = param.get(key);
						if (key != null && val != null) {
							keys.add(key);
							values.add(val);
						}
					} catch (Exception e) {
						Log.e("debug", e.toString());
					}
				}
			}
			if (keys.size() > 0 && values.size() > 0) {
				intent.putStringArrayListExtra("param_key", keys);
				intent.putStringArrayListExtra("param_values", values);
			}
		}
		intent.putExtra("home_page_url", url);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		final Activity activity = SdkAPI.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mDialog = new LtWebviewCallBackDialog(activity, intent,
						ObjName, MethidName);
				mDialog.show();
			}
		});

	}

	/**
	 * Differs from openWebViewDialog in two ways: it shows on the caller-supplied activity instead
	 * of SdkAPI's, and it passes true as the last LtWebviewParamsDialog argument.
	 */
	private static void openWebViewDialog1(final Activity act,
			final String url, final HashMap<String, String> param,
			Bundle bundle, final String ObjName, final String MethidName,
			final boolean isshowButton) {
		final Intent intent = new Intent();
		mObjectName = ObjName;
		mMethodName = MethidName;
		if (param != null && !param.isEmpty()) {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			Iterator<String> keyItr = param.keySet().iterator();
			if (keyItr != null) {
				while (keyItr.hasNext()) {
					try {
						String key = keyItr.next();
						String val = param.get(key);
						if (key != null && val != null) {
							keys.add(key);
							values.add(val);
						}
					} catch (Exception e) {
						Log.e("debug", e.toString());
					}
				}
			}
			if (keys.size() > 0 && values.size() > 0) {
				intent.putStringArrayListExtra("param_key", keys);
				intent.putStringArrayListExtra("param_values", values);
			}
		}
		intent.putExtra("home_page_url", url);
		// showbutton is always written, so the dialog sees an explicit false. A bundle added
		// afterwards can still override it.
		if (isshowButton) {
			intent.putExtra("showbutton", true);
		} else {
			intent.putExtra("showbutton", false);
		}
		if (bundle != null) {
			intent.putExtras(bundle);

		}
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LtWebviewParamsDialog(act, intent, ObjName, MethidName, true)
						.show();
			}
		});

	}

	private static void openWebViewDialog(final String url,
			final HashMap<String, String> param, Bundle bundle,
			final String ObjName, final String MethidName,
			final boolean isshowButton) {
		final Intent intent = new Intent();
		mObjectName = ObjName;
		mMethodName = MethidName;
		if (param != null && !param.isEmpty()) {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			Iterator<String> keyItr = param.keySet().iterator();
			if (keyItr != null) {
				while (keyItr.hasNext()) {
					try {
						String key = keyItr.next();
						String val = param.get(key);
						if (key != null && val != null) {
							keys.add(key);
							values.add(val);
						}
					} catch (Exception e) {
						Log.e("debug", e.toString());
					}
				}
			}
			if (keys.size() > 0 && values.size() > 0) {
				intent.putStringArrayListExtra("param_key", keys);
				intent.putStringArrayListExtra("param_values", values);
			}
		}
		intent.putExtra("home_page_url", url);
		if (isshowButton) {
			intent.putExtra("showbutton", true);
		} else {
			intent.putExtra("showbutton", false);
		}
		if (bundle != null) {
			intent.putExtras(bundle);

		}
		final Activity activity = SdkAPI.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LtWebviewParamsDialog(activity, intent, ObjName, MethidName,
						false).show();
			}
		});

	}

	/**
	 * Same as the six-argument overload, but it writes no showbutton extra at all.
	 */
	private static void openWebViewDialog(final String url,
			final HashMap<String, String> param, Bundle bundle,
			final String ObjName, final String MethidName) {
		final Intent intent = new Intent();
		mObjectName = ObjName;
		mMethodName = MethidName;
		if (param != null && !param.isEmpty()) {
			ArrayList<String> keys = new ArrayList<String>();
			ArrayList<String> values = new ArrayList<String>();
			Iterator<String> keyItr = param.keySet().iterator();
			if (keyItr != null) {
				while (keyItr.hasNext()) {
					try {
						String key = keyItr.next();
						String val = param.get(key);
						if (key != null && val != null) {
							keys.add(key);
							values.add(val);
						}
					} catch (Exception e) {
						Log.e("debug", e.toString());
					}
				}
			}
			if (keys.size() > 0 && values.size() > 0) {
				intent.putStringArrayListExtra("param_key", keys);
				intent.putStringArrayListExtra("param_values", values);
			}
		}
		intent.putExtra("home_page_url", url);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		final Activity activity = SdkAPI.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new LtWebviewParamsDialog(activity, intent, ObjName, MethidName,
						false).show();
			}
		});

	}

	public static void showWebViewByDialog(final String url) {
		final Activity activity = SdkAPI.getActivity();
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The listener ignores the result, so this overload gives the caller no completion
				// signal.
				new LtWebviewDialog(SdkAPI.getActivity(), url,
						new CheckCodeListener() {

							@Override
							public void onResult(boolean success) {

							}
						}).show();
			}
		});
	}

	public static void showWebViewByDialog(String url,
			HashMap<String, String> param, boolean isneedexit, String ObjName,
			String MethidName, Bundle... bundle) {
		// Only the first bundle is used, and extra ones are ignored. Calling with no bundle gives
		// an empty array and so a null b.
		Bundle b = null;
		if (bundle != null && bundle.length > 0) {
			b = bundle[0];
		}
		openUrlWithDialog(url, param, b, isneedexit, ObjName, MethidName);
	}

	public static void showWebViewByDialog(String url,
			HashMap<String, String> param, Bundle... bundle) {
		Bundle b = null;
		if (bundle != null && bundle.length > 0) {
			b = bundle[0];
		}
		openUrlWithDialog(url, param, b);
	}

	/*
	 * 问卷调查的webview，关闭时回调
	 */
	public static void showWebViewCallBackDialog(final String url,
			final HashMap param, final String objName, final String methodName,
			final Bundle[] bundle) {
		Bundle b = null;
		if (bundle != null && bundle.length > 0) {
			b = bundle[0];
		}
		// The raw HashMap is passed through unchanged. Its entries must be String keys and values,
		// because the opener reads them as Strings.
		openWebViewCallBackDialog(url, param, b, objName, methodName);
	}

	public static void showWebViewByDialog1(final Activity act,
			final String url, final HashMap param, final String objName,
			final String methodName, final Bundle[] bundle) {
		Bundle b = null;
		if (bundle != null && bundle.length > 0) {
			b = bundle[0];
		}
		openWebViewDialog1(act, url, param, b, objName, methodName, true);
	}

	public static void showWebViewByDialog(final String url,
			final HashMap param, final String objName, final String methodName,
			final Bundle[] bundle) {
		Bundle b = null;
		if (bundle != null && bundle.length > 0) {
			b = bundle[0];
		}
		openWebViewDialog(url, param, b, objName, methodName);
	}

	public static void showWebViewByDialog(final String url,
			final HashMap param, final String objName, final String methodName,
			final Bundle[] bundle, final boolean isshowbutton) {
		Bundle b = null;
		if (bundle != null && bundle.length > 0) {
			b = bundle[0];
		}
		openWebViewDialog(url, param, b, objName, methodName, isshowbutton);
	}

	/**
	 * 发送web界面request给Unity
	 * 
	 * @param callbackName
	 *            : web对于于unity的sendmeessage的方法名称
	 * @param msg
	 *            : 返回到unity sendmessage的参数
	 */
	public static void sendMessageToUnity(String callbackName, String msg) {
		// This check runs before validation and logging, so test mode sends nothing and logs
		// nothing.
		if (Global.isTest) {
			return;
		}

		try {
			// A null or empty method name is rejected, while a null msg becomes "", so Unity
			// always receives a string. The target object is always SDKLinkUI.
			if (callbackName == null || "".equals(callbackName)) {
				log("callbackName is null");
				return;
			}
			if (msg == null) {
				msg = "";
			}
			log("send msg to " + callbackName + " and message is " + msg);
			UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, msg);
		} catch (Exception E) {
			log("send error " + E.toString());
			E.printStackTrace();
		}
	}

	/**
	 * 通知Unity指定对象的OnResult方法
	 * 
	 * @param objectName
	 * @param msg
	 */
	public static void sendDyamicObjectMessageToUnity(String objectName,
			String msg) {
		if (Global.isTest) {
			return;
		}

		try {
			if (objectName == null || "".equals(objectName)) {
				log("objectName is null");
				return;
			}
			if (msg == null) {
				msg = "";
			}
			// The method name is fixed, so the receiving Unity object must define OnResult.
			String callbackName = "OnResult";
			log("send msg to " + objectName + " and message is " + msg);
			UnityPlayer.UnitySendMessage(objectName, callbackName, msg);
		} catch (Exception E) {
			log("send error " + E.toString());
			E.printStackTrace();
		}

	}

	/*
	 * 向Unity指定对象的指定方法发送消息，用于问卷调查的webview的回调
	 */
	public static void sendMessageToUnity(String objName, String callbackName,
			String msg) {
		if (Global.isTest) {
			return;
		}

		try {
			// Only callbackName is checked here. objName and msg go to UnitySendMessage as given,
			// unlike the two-argument overload, which maps a null msg to "".
			if (callbackName == null || "".equals(callbackName)) {
				log("callbackName is null");
				return;
			}
			log("send msg to " + objName + " on method " + callbackName
					+ " and message is " + msg);
			UnityPlayer.UnitySendMessage(objName, callbackName, msg);
			log("send finish ");
		} catch (Exception E) {
			log("send error " + E.toString());
			E.printStackTrace();
		}
	}

	/**
	 * 日志辅助方法
	 * 
	 * @param msg
	 */
	private static void log(String msg) {
		// Every helper in this class logs under the Unity tag.
		Log.i("Unity", msg);
	}

	/**
	 * 竖屏的WebView
	 * 
	 * @param url
	 * @param closeCBObjName
	 * @param closeDBMethodName
	 */
	public static void showPortWebViewByDialog(String url, String closeCBObjName, String closeDBMethodName) {
		// Uses an activity instead of a dialog. The close target is passed as the closeCBObjName
		// and closeDBMethodName extras, and the static Unity-name fields are not touched.
		Intent intent = new Intent(SdkAPI.getActivity(), ShowH5Activty.class);
		intent.putExtra("url", url);
		intent.putExtra("closeCBObjName", closeCBObjName);
		intent.putExtra("closeDBMethodName", closeDBMethodName);
		SdkAPI.getActivity().startActivity(intent);
	}
}
