/*
 * Shows a full-screen dialog with one web view that loads a given URL. Two keywords are mapped to
 * bundled asset pages, and the dialog has back and refresh buttons. The constructor stores the
 * URL, then init builds the view and loads the page. The page's close callback does nothing here,
 * so the dialog closes through the back button, or through the back key on TV games.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obtalor.gamecenter.sdk.R;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.config.GameBaseConfig;

import org.json.JSONObject;

public class LtWebviewDialog extends Dialog {

	private LTWebView mWebView=null;
	private Context mContext;
	private String mloadUrl;
	private int LOGIN_TYPE=-1;
	private boolean ischangeLogin=false;
	private JSONObject mobj;

	public LtWebviewDialog(Context context,String loadUrl,CheckCodeListener mCallback) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

		// 设置对话框
		setContentView(R.layout.gsdk_webview_dialog);

		mContext=context;

		// The back key closes the dialog only when the config reports a TV game; outside touches
		// never close it.
		this.setCancelable(GameBaseConfig.getInstance().isTVGame());
		mloadUrl=loadUrl;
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
					//四周背景延伸至全屏
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

				}
			}
		},1);
	}

	private void init() {
		mWebView = new LTWebView(mContext, new LTWebView.onPageClose() {
			@Override
			public void onClose() {

			}
		});
		WindowManager wm = (WindowManager) mContext
	                .getSystemService(Context.WINDOW_SERVICE);
	        DisplayMetrics dm = new DisplayMetrics();
	        wm.getDefaultDisplay().getMetrics(dm);
	        // Logs the screen metrics. The dp height is taken from the pixel height less 40 px:
	        // 1920 px at density 3.0 gives 1880 / 3 + 0.5, which is cast to 627.
	        Log.i("BaseDialog","px_width ="+dm.widthPixels);
	        Log.i("BaseDialog","px_height ="+dm.heightPixels);
	        Log.i("BaseDialog","dpi ="+dm.densityDpi);
	        Log.i("BaseDialog","density ="+dm.density);
	        Log.i("BaseDialog","dp_width ="+px2dip(mContext,dm.widthPixels));
	        Log.i("BaseDialog","dp_height ="+px2dip(mContext,dm.heightPixels-40));
	    // The keywords useprivacyurl and useserverpage become asset file URLs, and any other
	    // string loads unchanged. Because mloadUrl is overwritten, a refresh loads the asset URL
	    // directly.
	    if("useprivacyurl".equals(mloadUrl))
		{
	    	mloadUrl="file:///android_asset/useprivacyurl.html";
		}
	    if("useserverpage".equals(mloadUrl))
		{
	    	mloadUrl="file:///android_asset/useserverpage.html";
		}
		mWebView.getWebView().loadUrl(mloadUrl);

		// Each init adds a new web view to this container, so the refresh handler removes the old
		// one first.
		RelativeLayout relativeLayout=(RelativeLayout)this.findViewById(Utils.getId(mContext,"gsdk_webview_context"));
		relativeLayout.addView(mWebView);

		Button backgame = (Button)this.findViewById(Utils.getId(mContext,"gsdk_webview_id_backgame"));
		backgame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		Button refreshgame = (Button)this.findViewById(Utils.getId(mContext,"gsdk_webview_id_refresh"));
		refreshgame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes and destroys the current web view, then re-runs init for a new one.
				relativeLayout.removeView(mWebView);
				mWebView.getWebView().destroy();
				init();
			}
		});

	}

	/**
	 * Pixels to dp with half-up rounding, as in the logging above.
	 */
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
}
