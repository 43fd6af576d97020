/*
 * Shows the TV privacy layout full-screen and dims what lies behind it. Back presses are blocked,
 * so the two buttons are the only way out. The two text links open the service and privacy pages
 * through SdkAPI and leave the dialog open.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

/**
 * 普通TV的隐私协议界面：同意回调 true，退出回调 false，之后关闭。
 */
public class PrivacyConfirmTVDialog extends Dialog {
	private GAction<Boolean> listener = null;

	public PrivacyConfirmTVDialog(Context context, GAction<Boolean> listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.setContentView(R.layout.gsdk_splash_layout_privacytv);
		// Dims the screen under the translucent theme to 90 percent.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.getWindow().setDimAmount(0.9f);
		// The buttons call it without a null check, so a null listener fails at the first click.
		this.listener = listener;
	}

	public void show() {
		super.show();
		// Listeners are bound on every show and replace the earlier ones, so showing twice does
		// not stack callbacks.
		findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is sent before dismiss, so the listener runs while the dialog is
				// still on screen.
				listener.onResult(true);
				dismiss();
			}
		});
		findViewById(R.id.gsdk_splash_layout_privacy_btn_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onResult(false);
				dismiss();
			}
		});
		findViewById(R.id.gsdk_splash_layout_privacy_tv_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.jumpUserServerPage();
			}
		});
		findViewById(R.id.gsdk_splash_layout_privacy_tv_protected).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.jumpUserprivacyPage();
			}
		});
		// With cancelable off, neither back nor an outside tap closes it, so results come only
		// from the buttons.
		setCancelable(false);
	}
}
