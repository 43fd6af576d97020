/*
 * Shows a full-screen dialog with one web view that loads an address from the Intent, with app,
 * locale, screen, signature and user query parameters added. The constructor stores the Intent,
 * the Unity names and the close flag, and reads the showbutton extra, then calls init. init loads
 * the formatted URL and either hides the button bar or wires the back and refresh buttons. Closing
 * the page or pressing back sends {"status":"0"} to Unity when both names are set, finishes the
 * hosting Activity if asked, then dismisses.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.UnityHelper;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class LtWebviewParamsDialog extends BaseDialog {

	/**
	 * Intent extra keys: HOME_PAGE_URL is the base address, and PARAM_KEYS and PARAM_VALUES are
	 * parallel string lists of extra query pairs.
	 */
	public static final String HOME_PAGE_URL = "home_page_url";
	public static final String PARAM_VALUES = "param_values";
	public static final String PARAM_KEYS = "param_key";
	public static final String PARAM_FRAME_BG_BOOL = "param_frame_bg";

	private LTWebView mWebView = null;
	/**
	 * Read from the "showbutton" extra, which defaults to true; false hides the button bar, so
	 * closing then depends on the page's close callback.
	 */
	private boolean isshowbutton=false;
	private Context mContext;
	private String mloadUrl;
	private Intent mintent;
	private String mMethodName;
	private String mObjectName;
	private boolean iscloseActivity;
	private int LOGIN_TYPE = -1;
	private JSONObject mobj;

		/**
	 * @param context
	 * @param inter
	 * @param objectName
	 * @param methodName
	 * @param closeActivity
	 *            是否要关闭当前activity的flag，关闭为true
	 */
	public LtWebviewParamsDialog(Context context, Intent inter,
			String objectName, String methodName, boolean closeActivity) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		// Stored before init, because the close and back handlers read it.
		iscloseActivity = closeActivity;

		// 设置对话框
		setContentView(R.layout.gsdk_webview_dialog);

		mContext = context;
		mintent = inter;
		mObjectName = objectName;
		mMethodName = methodName;

		this.setCancelable(false);
		// The URL and the button flag must be set before init, which reads both.
		mloadUrl = inter.getStringExtra(HOME_PAGE_URL);
		isshowbutton=inter.getBooleanExtra("showbutton", true);
		this.setCanceledOnTouchOutside(false);
		init();
		GHandler.waitForSecondMillis(new Runnable() {

			@Override
			public void run() {
				GLog.i("延迟一秒拉全屏");

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					Window window = getWindow();
					WindowManager.LayoutParams lp = window.getAttributes();
					//设置刘海区域显示，应用全屏页面背景延伸至刘海区域
					lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
					window.setAttributes(lp);
					//四周背景延伸至全屏，隐藏导航栏
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

				}
			}
		},1);
	}

	/**
	 * Always answers false to the base dialog's canDismissAfterHome check.
	 */
	@Override
	protected boolean canDismissAfterHome() {
		return false;
	}

	/**
	 * Appends key=value, adding '&' unless the URL already ends in '&' or '?'. Example: "h?" with
	 * a=1 gives "h?a=1", then b=2 gives "h?a=1&b=2".
	 */
	private String addParam(String url, String key, String value) {
		String ss = "&";
		if (url.endsWith(ss) || url.endsWith("?")) {
			url += key + "=" + value;
		} else {
			url += ss + key + "=" + value;
		}
		return url;
	}

	/**
	 * Makes sure the URL has a '?', then appends the caller's bundle pairs, then the fixed SDK,
	 * locale, version, screen, signature and user fields, in that order.
	 */
	private String formatUrl(String url, Bundle bundle) {
		if (!url.contains("?")) {
			url += "?";
		}

		if (bundle != null && bundle.containsKey(PARAM_KEYS)
				&& bundle.containsKey(PARAM_VALUES)) {
			ArrayList<String> keys = bundle.getStringArrayList(PARAM_KEYS);
			ArrayList<String> values = bundle.getStringArrayList(PARAM_VALUES);
			// The shorter list sets the pair count: 2 keys and 3 values give 2 pairs, and the
			// extra value is ignored.
			int len = 0;
			if (keys.size() > values.size()) {
				len = values.size();
			} else {
				len = keys.size();
			}

			for (int i = 0; i < len; i++) {
				String key = keys.get(i);
				String value = values.get(i);
				url = addParam(url, key, value);
			}
		}

		url = addParam(url, "appid", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "app_id", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "api", String.valueOf(Constants.api));
		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", Utils.getChannelId(mContext));
		url = addParam(url, "version", Utils.getVersion(mContext));
		url = addParam(url, "versionCode",
				String.valueOf(Utils.getVersionCode(mContext)));

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		// Both dimensions are the screen's pixel size minus getWidth(80) when
		// Constants.isNeedFrame is true, else minus getWidth(120).
		if (Constants.isNeedFrame) {
			url = addParam(url, "width",
					String.valueOf(dm.widthPixels - getWidth(80)));
			url = addParam(url, "height",
					String.valueOf(dm.heightPixels - getWidth(80)));
		} else {
			url = addParam(url, "width",
					String.valueOf(dm.widthPixels - getWidth(120)));
			url = addParam(url, "height",
					String.valueOf(dm.heightPixels - getWidth(120)));
		}

		url = addParam(url, "densityDpi", String.valueOf(dm.densityDpi));
		url = addParam(url, "density", String.valueOf(dm.density));
		url = addParam(url, "opName", Utils.getOpName(mContext));
		url = addParam(url, "regTime", "" + Global.getRegTime());
		// The key is sent as "singing"; its value is the certificate serial from getSigning, or ""
		// if the lookup failed.
		url = addParam(url, "singing", getSigning());
		url = addParam(url, "uid", SdkAPI.getUid());
		url = addParam(url, "guid", SdkAPI.getUid());

		Log.i("UnityAA", "url=" + url);
		return url;
	}

	/**
	 * Returns the decimal serial number of the package's first signing certificate. Any exception,
	 * such as an empty signature array, is caught and yields "".
	 */
	public String getSignInfo(Context act) {
		try {
			PackageManager pm = act.getPackageManager();
			String pkgName = act.getPackageName();
			PackageInfo pinfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
			Signature[] signs = pinfo.signatures;
			Signature sign = signs[0];
			return parseSignature(sign.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private String getSigning() {
		return getSignInfo(mContext);
	}

	/**
	 * Rebuilt on each refresh, after the refresh button removes and destroys the old web view.
	 */
	private void init() {
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {

			@Override
			public void onClose() {
				if (!TextUtils.isEmpty(mMethodName)
						&& !TextUtils.isEmpty(mObjectName)) {

					try {
						// The Unity payload is the JSON text {"status":"0"}. Errors from building
						// it or sending it are caught, so the finish and dismiss below still run.
						JSONObject obj = new JSONObject();
						obj.put("status", "0");
						 UnityHelper.sendMessageToUnity(mObjectName, mMethodName,
						 obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The cast assumes the context is an Activity (closeActivity comes only with one).
				if (iscloseActivity) {
					((Activity) mContext).finish();
				}
				dismiss();
			}
		});

		// formatUrl accepts a null bundle from getExtras and then adds only the fixed parameters.
		mWebView.getWebView().loadUrl(formatUrl(mloadUrl, mintent.getExtras()));

		RelativeLayout relativeLayout = (RelativeLayout) this
				.findViewById(Utils.getId(mContext, "gsdk_webview_context"));

		RelativeLayout buttonLayout = (RelativeLayout) this
				.findViewById(Utils.getId(mContext, "gsdk_webview_but"));

		relativeLayout.addView(mWebView);

		// When the bar is hidden, no button listeners are set, so refresh is unavailable and init
		// runs only once.
		if(!isshowbutton)
		{
			GLog.i("wqwqwqwq");
			buttonLayout.setVisibility(View.GONE);
		}
		else
		{
			GLog.i("wqwqwqwq2222");
			Button refreshgame = (Button) this.findViewById(Utils.getId(mContext,
					"gsdk_webview_id_refresh"));
			Button backgame = (Button) this.findViewById(Utils.getId(mContext,
					"gsdk_webview_id_backgame"));
			backgame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(mMethodName)
							&& !TextUtils.isEmpty(mObjectName)) {

						try {
							JSONObject obj = new JSONObject();
							obj.put("status", "0");
							UnityHelper.sendMessageToUnity(mObjectName, mMethodName,
									obj.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (iscloseActivity) {
						((Activity) mContext).finish();
					}
					dismiss();
				}
			});
			refreshgame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes and destroys the old view; init then re-adds a view, rebuilds the
					// URL and rewires both buttons.
					relativeLayout.removeView(mWebView);
					mWebView.getWebView().destroy();
					init();
				}
			});
		}


	}


	/**
	 * Reads the bytes as an X.509 certificate and returns its serial number in decimal; if parsing
	 * fails, the stack trace is printed and "" is returned.
	 */
	public String parseSignature(byte[] signature) {
		CertificateFactory certFactory;
		X509Certificate cert;
		String signNumber = "";
		try {
			certFactory = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			signNumber = cert.getSerialNumber().toString();
			System.out.println("signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return signNumber;
	}

	/**
	 * Converts pixels to dp, rounding half up: 1080 px at density 3.0 gives 360 + 0.5, which is
	 * cast to 360.
	 */
	private int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
