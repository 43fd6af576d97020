package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.Constants;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SDKDrawableUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Tools;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GLog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class NewBrowserDialog extends BaseDialog {
	private Intent intent = null;
	private Context mContext;
	private LTWebView mWebView = null;  
	private SDKDrawableUtil util = null;
	private String strPageUrl = null;
	private CookieManager manager = null; // 同步cookie
	public static final String PARAM_IS_SHOW_DEFAULT_PAGE = "is_show_default";
	public static final String PARAM_DEFAULT_PAGE_URL = "default_page_url";
	public static final String PARAM_KEYS = "param_key";
	public static final String PARAM_VALUES = "param_values";
	public static final String HOME_PAGE_URL = "home_page_url";
	public static final String HOME_PAGE_SHOWBUTTON = "showbutton";
	/**
	 * Static, so when init clears it, every later dialog in the process sees false until something
	 * sets it back.
	 */
	public static boolean isShowErrorPage = true;
	private ImageView ivClose = null;
	private String mObjName="";
	private String mMethodName="";
	private boolean isLoadDefaultPage = false;
	private String defaultPage = null;
	/**
	 * Only the five-argument constructor sets this. When it is false, the close icon is never
	 * added to the layout, though setFunction still gives it a listener.
	 */
	private boolean isNeedExitButton = false;
	public NewBrowserDialog(Context context, Intent intent) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = context;
		this.intent = intent;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		// instance is set before init runs, so it already points at this dialog while the page
		// starts loading.
		instance = this;
		init();
		
	}
	/**
	 * Uses the Theme_Panel style instead of the translucent one. It also records the Unity object
	 * and method that the close icon reports to.
	 */
	public NewBrowserDialog(Context context, Intent intent,boolean isNeedExitButton,String ObjName,String MethodName) {
		super(context, android.R.style.Theme_Panel);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mContext = context;
		this.intent = intent;
		this.isNeedExitButton = isNeedExitButton;
		this.mObjName = ObjName;
		this.mMethodName = MethodName;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadResource();
		setupWidgets();
		instance = this;
		init();
		
	}
	
	protected void init(){

		this.util = SDKDrawableUtil.getInstance(mContext);
		CookieSyncManager.createInstance(mContext);
		manager = CookieManager.getInstance();
		manager.setAcceptCookie(true);
		Bundle bundle = null;
		bundle = intent.getExtras();
		// Both extras must be present for the default-page switch. A null PARAM_DEFAULT_PAGE_URL
		// keeps the normal page. A non-null one turns the local page on whatever the boolean says,
		// and clears isShowErrorPage.
		if(bundle != null && bundle.containsKey(PARAM_IS_SHOW_DEFAULT_PAGE)
				&& bundle.containsKey(PARAM_DEFAULT_PAGE_URL)){
			isLoadDefaultPage = bundle.getBoolean(PARAM_IS_SHOW_DEFAULT_PAGE);
			defaultPage = bundle.getString(PARAM_DEFAULT_PAGE_URL);
			if(defaultPage==null){
				isLoadDefaultPage = false;
			}else{
				isShowErrorPage = false;
				isLoadDefaultPage = true;
			}
		}
		
		//是否加载默认页
		if(isLoadDefaultPage){
			String loadUrl = Tools.getLocalUrl(mContext, "award.zip", "award/shiwu.html", true);
			if(!strPageUrl.contains("?")){
				strPageUrl += "?flag=1";
			}else{
				strPageUrl += "&flag=1";
			}
			loadUrl += "?" + formatUrl(strPageUrl, bundle);
			mWebView.getWebView().loadUrl(loadUrl);
			GLog.i("loadUrl ="+loadUrl);
		}else{
			String url = formatUrl(strPageUrl, bundle);
			mWebView.getWebView().loadUrl(url);
			GLog.i("strPageUrl ="+url);
		}
		
		// setFunction depends on ivClose, which setupWidgets has already created by the time the
		// constructors reach init.
		setFunction();
	}
	
	
	public void setupWidgets() {

		RelativeLayout rlRoot = new RelativeLayout(mContext);
		rlRoot.setPadding(0, 0, 0, 0);
		RelativeLayout.LayoutParams rlRootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rlRoot.setLayoutParams(rlRootParams);
		RelativeLayout rlCenter = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlContentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// The margin on each side (40 when framed, 60 when not, passed through getWidth) is the
		// same amount that formatUrl subtracts twice from the display size. So the width and
		// height sent to the page match the area inside the margins.
		if(Constants.isNeedFrame){
			rlContentParams.setMargins(getWidth(40), getWidth(40),getWidth(40), getWidth(40));
		}else{
			rlContentParams.setMargins(getWidth(60), getWidth(60),getWidth(60), getWidth(60));
		}
		rlCenter.setLayoutParams(rlContentParams);
		
		// 关闭按钮
		ivClose = new ImageView(mContext);
		RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivCloseParams.setMargins( getWidth(20),  getWidth(10),  getWidth(70),  0);
		ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ivClose.setLayoutParams(ivCloseParams);
		ivClose.setImageDrawable(util.getDrawable("assets/adImg/chacha.png",scale));
		
		
		
		RelativeLayout rlBg = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams rlBgParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlBg.setLayoutParams(rlBgParams);
		// rlBg is added after rlCenter, so in the RelativeLayout the frame image is drawn on top
		// of the web view area.
		if(Constants.isNeedFrame){
			rlBg.setBackgroundDrawable(util.getDrawable(
					"assets/adImg/draw_browser_bg.png",scale));
		}
		// On first construction mWebView is still null. Any earlier web view is stopped and
		// dropped before the new one takes its place.
		if(mWebView != null){
			mWebView.getWebView().stopLoading();
			mWebView = null;
		}
		// Closing from inside the page only dismisses the dialog. Unlike the close icon, it sends
		// nothing to Unity.
		mWebView =  new LTWebView(mContext,new LTWebView.onPageClose() {
			@Override
			public void onClose() {
				dismiss();
			}
		});
		RelativeLayout.LayoutParams mWebViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		mWebView.setLayoutParams(mWebViewParams);
		

		rlCenter.addView(mWebView);
		
		if(isNeedExitButton){
			rlCenter.addView(ivClose);
		}
		rlRoot.addView(rlCenter);
		rlRoot.addView(rlBg);

		setContentView(rlRoot);

		// 设置宽高
		Window window = getWindow();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		WindowManager.LayoutParams param = window.getAttributes();
		param.width = dm.widthPixels;
		param.height = dm.heightPixels;

	}

	public void loadResource() {
		this.util = SDKDrawableUtil.getInstance(mContext);
		// Read before setupWidgets and init, because init builds the request URL from strPageUrl.
		strPageUrl = intent.getStringExtra(HOME_PAGE_URL);
	}
	
	
	private void setFunction(){
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Unity message goes through SingleAPI and only when both names are non-empty.
				// The dialog is dismissed either way.
				if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjName)) {
					try {
						JSONObject obj = new JSONObject();
						obj.put("status", "0");
						SingleAPI.sendMessageToUnity(mObjName, mMethodName, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dismiss();
			}
		
		});
	}
	
	private String formatUrl(String str, Bundle bundle){
		String url = str;
		// A bare "?" is added when there is no query, so that addParam attaches the first pair
		// without a leading "&".
		if(!url.contains("?")){
			url += "?";
		}
		if(bundle != null && bundle.containsKey(PARAM_KEYS) 
				&& bundle.containsKey(PARAM_VALUES)){
			ArrayList<String> keys = bundle.getStringArrayList(PARAM_KEYS);
			ArrayList<String> values = bundle.getStringArrayList(PARAM_VALUES);
			int len = 0;
			// Keys and values are paired by index up to the shorter list, and extra entries in the
			// longer list are dropped. Duplicate keys are appended as repeated parameters.
			if(keys.size() > values.size()){
				len = values.size();
			}else{
				len = keys.size();
			}
			for(int i = 0; i < len; ++i){
				String key = keys.get(i);
				String value = values.get(i);
				url = addParam(url, key, value);
			}
		}
		// Some values go out under two names: the app id as appid and app_id, and the uid as uid
		// and guid.
		url = addParam(url, "appid", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "app_id", String.valueOf(SdkAPI.getAppId()));
		url = addParam(url, "api", String.valueOf(Constants.api));
		url = addParam(url, "language", Locale.getDefault().getLanguage());
		url = addParam(url, "country", Locale.getDefault().getCountry());
		url = addParam(url, "channel_id", Utils.getChannelId(mContext));
		url = addParam(url, "version", Utils.getVersion(mContext));
		url = addParam(url, "versionCode", String.valueOf(Utils.getVersionCode(mContext)));
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		if(Constants.isNeedFrame){
			url = addParam(url, "width", String.valueOf(dm.widthPixels-getWidth(80)));
			url = addParam(url, "height", String.valueOf(dm.heightPixels-getWidth(80)));
		}else{
			url = addParam(url, "width", String.valueOf(dm.widthPixels-getWidth(120)));
			url = addParam(url, "height", String.valueOf(dm.heightPixels-getWidth(120)));
		}
		url = addParam(url, "densityDpi", String.valueOf(dm.densityDpi));
		url = addParam(url, "density", String.valueOf(dm.density));
		url = addParam(url, "opName", getOpName());
		url = addParam(url, "regTime", Global.getRegTime()+"");
		// The "singing" value is the decimal serial number of the app's first signing certificate,
		// or an empty string if it can't be read.
		url = addParam(url, "singing", getSigning());
		url = addParam(url, "uid", SdkAPI.getUid());
		url = addParam(url, "guid", SdkAPI.getUid());
		
		Log.i("UnityAA", "url="+url);
		return url;
	}
	
	
	private String getSigning(){
		return getSignInfo(mContext);
	}
	 /**
	  * Uses only the first entry of the package's signatures array. Any failure, including an
	  * empty array, is caught and leaves the result as "".
	  */
	 public String getSignInfo(Context act) {
			PackageInfo packageInfo;
			String key = "";
			try {
				packageInfo = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_SIGNATURES);
				Signature[] signs = packageInfo.signatures;
				Signature sign = signs[0];
				key = parseSignature(sign.toByteArray());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return key;
		}
		/**
		 * 解析签名文件
		 */
		public String parseSignature(byte[] signature) {
			String signNumber = "";
			CertificateFactory certFactory;
			try {
				// The bytes are parsed as an X.509 certificate and its serial number is returned
				// in decimal. On CertificateException the empty string comes back.
				certFactory = CertificateFactory.getInstance("X.509");
				X509Certificate cert = (X509Certificate) certFactory
						.generateCertificate(new ByteArrayInputStream(signature));
				signNumber = cert.getSerialNumber().toString();
				System.out.println("signNumber:" + signNumber);
			} catch (CertificateException e) {
				e.printStackTrace();
			}
			return signNumber;
		}
		
	
	public String getOpName(){
		return Utils.getOpName(mContext);
	}
	
	/**
	 * "&" is added only when the URL doesn't already end in "&" or "?". So "x?" plus (a, 1) gives
	 * "x?a=1", and then (b, 2) gives "x?a=1&b=2".
	 */
	private String addParam(String url, String key, String value){
		String str = url;
		if(!url.endsWith("&") && !url.endsWith("?")){
			str += ("&");
		}
		str += (key + "=" + value);
		return str;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			int direction = 0;
			WebBackForwardList list = mWebView.getWebView().copyBackForwardList();
			int cur_index = list.getCurrentIndex();
			if(list == null || list.getSize() == 0
					|| list.getCurrentItem() == null){
				return super.onKeyDown(keyCode, event);
			}
			if(list.getCurrentItem().getUrl() == null){
				return super.onKeyDown(keyCode, event);
			}
			try{
				if(list.getCurrentItem().getUrl().contains("file:///")){
					if(list.getSize() <= 2){
						return super.onKeyDown(keyCode, event);
					}
					direction = findStepShouldBack();
				}else if(cur_index >= 1){
					if(list.getItemAtIndex(cur_index - 1).getUrl().contains("file:///")){
						direction = -2;
					}else{
						direction = -1;
					}
				}else{
					direction = -1;
				}
				// The jump is made only when the WebView reports the negative step as reachable.
				// Otherwise the press falls through to the dialog's default handling.
				if(direction < 0){
					if(mWebView.getWebView().canGoBack()){
						if(mWebView.getWebView().canGoBackOrForward(direction)){
							mWebView.getWebView().goBackOrForward(direction);
							return true;
						}
					}
				}else{
					if (mWebView.getWebView().canGoBack()) {
						mWebView.getWebView().goBack(); // goBack()表示返回WebView的上一页面
						return true;
					}
				}
			} catch(Exception e){
				// Any failure while reading history is logged, and the press goes to the default
				// handling.
				Log.printStackTrace(e);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private int findStepShouldBack(){
		int step = 0;
		WebBackForwardList list = mWebView.getWebView().copyBackForwardList();
		int cur_index = list.getCurrentIndex();
		for(int i = cur_index; i >= 0; i = i - 2){
			if(list.getItemAtIndex(i).getUrl().contains("file:///")){
				step -= 2;
			}else{
				break;
			}
		}
		return step;
	}
	
	
	@Override
	public void dismiss() {
		// Besides stopping the load, this clears the static instance and sets
		// Constants.isNeedFrame back to true. The next dialog is therefore framed unless a caller
		// turns framing off again.
		if(mWebView.getWebView()!=null){
			mWebView.getWebView().stopLoading();
		}
		instance = null;
		Constants.isNeedFrame = true;
		super.dismiss();
	}
	
	
	/**
	 * Set in both constructors and cleared in dismiss.
	 */
	public static Dialog instance = null;
}
