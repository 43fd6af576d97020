/*
 * Runs the launch sequence: it sets up a full-screen window, reads sandbox and log switches from
 * the launching intent, and initializes SDK modules. It then decides whether to ask for privacy
 * consent before showing the logo. Consent is stored in shared preferences under
 * __allow_privacy__, so the dialog appears only until the user confirms once; refusing ends the
 * process. After consent, showLogoActivity() may request permissions and then calls
 * showBeginLogo(), which leads to gotoGame(). gotoGame() waits for UnityUpdateUtil's update check
 * before it starts the splash intent and finishes this activity.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fxlib.util.android.FAToast;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.utils.PermissionUtils;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction3;
import com.obtalor.sdk.splashlogo.LogoConfig;
import com.obtalor.sdk.splashlogo.LogoManager;

import org.json.JSONObject;

/**
 * 游戏启动类，主要做一些初始化操作和启动展示logo，并转入游戏
 */
public class SplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{

	/**
	 * Holds this activity so anonymous callbacks can reach it without writing SplashActivity.this.
	 */
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		// requestWindowFeature() is accepted only before the window's content is created, so it
		// has to run before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// From API 28, short-edges cutout mode lets content extend into a display cutout, and the
		// layout flags keep it laid out behind the system bars.
		if (Build.VERSION.SDK_INT >= 28){
			Window window = getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}

		// When both an SDK activity and a Unity player activity are already set, all the setup
		// below is skipped and the game is entered at once.
		if (SDKConfig.getActivity() != null && UnityHelper.getUnityPlayerActivity() != null) {
			gotoGame();
			return;
		}

		Intent mIntent = this.getIntent();
		if (mIntent != null){
			// Both extras default to false, so a plain launch runs outside sandbox mode with
			// logging off; setLogOn takes 1 or 0, not a boolean.
			boolean isSanBox = mIntent.getBooleanExtra("startSanbox", false);
			Utils.setIsSanBoxB(isSanBox);
			if (Utils.isSanBox()){
				FAToast.show(SDKConfig.getApp(), "当前是沙箱测试模式");
			}
			boolean isLogOn = mIntent.getBooleanExtra("openLog", false);
			Utils.setLogOn((isLogOn ? 1 : 0));
		}else{
			Utils.setLogOn(0);
		}
		
		// Module init runs before the channel and privacy-page checks below read GameBaseConfig.
		SDKConfig.doModuleInit(this);

		// 电信包月渠道，不显示隐私界面
		if ("7000000".equals(GameBaseConfig.getInstance().getChannelId()) && GameBaseConfig.getInstance().isTVGame()) {
			// 直接进入游戏
			SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);
			// The flag stored just above marks the permission step as finished, because this
			// branch goes to gotoGame() without calling showLogoActivity().
			GLog.i("电信包月渠道 直接进游戏");
			gotoGame();
			return;
		}

		// 根据配置决定是否显示隐私界面
		if(GameBaseConfig.getInstance().showprivacypage()){
			GLog.i("显示隐私界面");
		}else{
			GLog.i("不显示隐私界面");
			showLogoActivity(getIntent());
			return;
		}

		// 已经允许过该协议，不需要再显示
		boolean isAlreadyAllowPrivacy = 1 == SharePreSaver.get(this,
				"__allow_privacy__", 0);

		// A missing preference reads as 0, so a fresh install takes the dialog branch; only a
		// stored 1 skips the dialog.
		if (isAlreadyAllowPrivacy) {
			showLogoActivity(getIntent());
		} else {
			if (GameBaseConfig.getInstance().isTVGame()) {
				// Two channel IDs get the tab-style TV dialog, and every other TV channel gets
				// PrivacyConfirmTVDialog.
				if ("0000699".equals(GameBaseConfig.getInstance().getChannelId())
						|| "0002000".equals(GameBaseConfig.getInstance().getChannelId()) ){
					// 这两个渠道单独处理，适用于TV
					new PrivacyConfirmTV2Dialog(SplashActivity.this, new GAction<Boolean>() {

						@Override
						public void onResult(Boolean aBoolean) {
							// On confirm, the flag is stored before the logo flow starts, so later
							// launches skip the dialog; on exit, System.exit(0) ends the process
							// without finishing the activity.
							if (aBoolean) {
								SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
								showLogoActivity(getIntent());

								// 派发同意隐私协议事件
								JSONObject param = new JSONObject();
								GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
							} else {
								System.exit(0);
							}
                    	}
					}).show();
				}else {
					// 普通TV的界面
					new PrivacyConfirmTVDialog(SplashActivity.this, new GAction<Boolean>() {

						@Override
						public void onResult(Boolean aBoolean) {
							// Same consent handling as the branch above.
							if (aBoolean) {
								SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
								showLogoActivity(getIntent());

								// 派发同意隐私协议事件
								JSONObject param = new JSONObject();
								GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
							} else {
								System.exit(0);
							}
						}
					}).show();
				}
			} else {
				// 普通手机的界面
				new PrivacyConfirmDialog(SplashActivity.this, new GAction<Boolean>() {

					@Override
					public void onResult(Boolean aBoolean) {
						// Same consent handling as the TV branches.
						if (aBoolean) {
							SharePreSaver.set(SplashActivity.this, "__allow_privacy__", 1);
							showLogoActivity(getIntent());

							// 派发同意隐私协议事件
							JSONObject param = new JSONObject();
							GEventsDispatcher.dispatherEvent("__allow_privacy__", param);
						} else {
							System.exit(0);
						}
					}
				}).show();
			}
		}
	}
	
	/**
	 * The PermissionGrant callback and onRequestPermissionsResult both call showBeginLogo(),
	 * so logo display can start from either path.
	 */
	private void checkReqPermission(){
		PermissionUtils.requestMultiPermissions(mActivity, new PermissionUtils.PermissionGrant() {

			@Override
			public void onPermissionGranted(int requestCode) {
				GLog.i("onPermissionGranted requestCode="+requestCode);
				showBeginLogo();
			}
		});
	}
	
	private void showLogoActivity(Intent mIntent) {
		// Permissions are requested only when the isorq property read from orq is exactly "1"; any
		// other or missing value goes straight to the logo.
		if ("1".equals(Utils.getFilePro(mActivity, "orq", "isorq"))){
			GLog.i("配置了请求权限");
			checkReqPermission();
		}else{
			GLog.i("未配置了请求权限");
			showBeginLogo();
		}
		// NFC setup starts right after the permission or logo step begins, not after it finishes,
		// and the launching intent is handed to NFCManager.
		NFCManager.initModule(this, SplashActivity.class);
		NFCManager.disposeIntent(mIntent);
	}
	
	/**
	 * Without begin_logo the game is prepared at once. Any Throwable falls back to
	 * gotoGame(), so a failure in logo config never blocks entry.
	 */
	private void showBeginLogo() {
		try {
			// The config must be loaded and the logos built before the map lookup below; a throw
			// from either call is caught by the outer handler.
			LogoConfig.getIntance().loadConfigFile("joy_logo.chg", mActivity);
			LogoManager.initLogos();
			if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
				try {
					LogoManager.getInstance().getLogoMap().get("begin_logo")
					.showLoge(mActivity, new GAction() {

						@Override
						public void onResult(Object obj) {
							gotoGame();
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
					gotoGame();
				}
			} else {
				gotoGame();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			gotoGame();
		}
	}

	/**
	 * 准备启动游戏
	 */
	private void gotoGame() {
		// The first callback can fire many times. While isFinish is false it forwards the
		// downloaded and total sizes to the update dialog's progress bar. On true it posts a
		// status message, launches the splash action in this package with the original extras, and
		// finishes this activity.
		UnityUpdateUtil.getInstance().checkUpdate( new GAction3<Boolean, Integer, Integer>() {
			public void onResult(Boolean isFinish, Integer downloadSize, Integer totalSize){
				if(isFinish){

					updateGameDialog.sendHandText("下载完成， 等待进入游戏");
					Intent intent = new Intent();
					intent.setAction("joym.intent.action.SPLASH");
					intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					Bundle bundle = mActivity.getIntent().getExtras();
					if(null!=bundle){
						intent.putExtras(bundle);
					}
					// Limiting the intent to this package keeps the custom action from resolving
					// to another app's activity.
					intent.setPackage(mActivity.getPackageName());
					mActivity.startActivity(intent);
					mActivity.finish();
				}else{
					updateGameDialog.sendHand(downloadSize, totalSize);
				}

			}
		}, new GAction(){
			public void onResult(Object obj){
				Log.i("Unity","下载失败");
				// This text must keep the phrase 下载异常, because updateGameDialog's progress-text
				// click handler looks for that phrase before it calls its callback again to retry.
				updateGameDialog.sendHandText("下载异常， 请重新点击按钮尝试");
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		GLog.i("onRequestPermissionsResult arg0="+requestCode+",arg1="+permissions.toString());
		// The logo step goes ahead whatever the grant results are, so denied permissions do not
		// block entry.
		showBeginLogo();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// NFCManager is resumed and paused in step with this activity's lifecycle.
		NFCManager.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		NFCManager.onPause(this);
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to the running instance go to the same NFCManager handler as the
		// launch intent.
		NFCManager.disposeIntent(intent);
	}
}
