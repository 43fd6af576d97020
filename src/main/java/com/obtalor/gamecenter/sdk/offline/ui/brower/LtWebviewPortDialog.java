/*
 * Shows a full-screen dialog that loads one URL into an LTWebView placed inside the
 * gsdk_webview_dialog layout. The constructor stores the URL and the Unity callback target, then
 * init builds the web view. When the page closes, or the back-to-game button is pressed, the
 * dialog reports {"status":"0"} to Unity if both names are set, then dismisses itself. The window
 * is switched to portrait only in a delayed callback.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.BaseDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.UnityHelper;

import org.json.JSONObject;

public class LtWebviewPortDialog extends BaseDialog{

	private boolean isshowbutton = false;
	public LtWebviewPortDialog(Context context,String url,String objectName, String methodName) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mWebView = null;
		setContentView(R.layout.gsdk_webview_dialog);
		mContext = context;
		mObjectName = objectName;
		mMethodName = methodName;
		setCancelable(false);
		mloadUrl = url;
		isshowbutton = false;
		
		setCanceledOnTouchOutside(false);
		// Runs after setContentView and the field assignments, because init looks up views in the
		// inflated layout and reads mloadUrl and both callback names.
		init();
		GHandler.waitForSecondMillis(new Runnable() {
			@Override
			public void run() {
				GLog.i("延迟一秒拉全屏");
				// getWindow() is checked because this runs later. The changed attributes are
				// written back through setAttributes, since editing wl alone does not update the
				// window.
				Window window = getWindow();
				if (window != null) {
					WindowManager.LayoutParams wl = window.getAttributes();
					wl.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
					window.setAttributes(wl);
				}
			}
		}, 1);
		
	}

	private void init(){
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose() {
				// Unity is told only when both the object and method names are non-empty. dismiss
				// runs either way, and a JSON failure is only printed.
				if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
					try {
						org.json.JSONObject obj = new org.json.JSONObject();
						obj.put("status", "0");
						UnityHelper.sendMessageToUnity(mObjectName, mMethodName, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dismiss();
			}
		});
		
	mWebView.getWebView().loadUrl(mloadUrl);
		
	RelativeLayout gsdkWebviewContext = (RelativeLayout)findViewById(Utils.getId(mContext, "gsdk_webview_context"));
	RelativeLayout gsdkWebviewBut = (RelativeLayout)findViewById(Utils.getId(mContext, "gsdk_webview_but"));
	// The web view fills the content container. The button bar is then hidden or wired up,
	// depending on isshowbutton.
	gsdkWebviewContext.addView(mWebView);
		
	if(!isshowbutton){
		GLog.i("wqwqwqwq");
		gsdkWebviewBut.setVisibility(View.GONE);
	}else{
		GLog.i("wqwqwqwq2222");
		Button wbRefresh = (Button)findViewById(Utils.getId(mContext, "gsdk_webview_id_refresh"));				
		Button wbBackGame = (Button)findViewById(Utils.getId(mContext, "gsdk_webview_id_backgame"));				
		wbBackGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mMethodName) && !TextUtils.isEmpty(mObjectName)) {
					try {
						org.json.JSONObject obj = new org.json.JSONObject();
						obj.put("status", "0");
						UnityHelper.sendMessageToUnity(mObjectName, mMethodName, obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dismiss(); 
			}
		});
		wbRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init();
			}
		});
	}
	
}
	
	private Context mContext;
	private LTWebView mWebView;  
	private String mloadUrl;
	private String mMethodName;
	private String mObjectName;

	
	
}
