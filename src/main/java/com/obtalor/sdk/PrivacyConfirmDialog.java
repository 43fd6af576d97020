/*
 * Shows a full-screen, dimmed privacy consent dialog and reports the user's choice once through a
 * GAction<Boolean>. Confirm reports true, exit reports false, and in both cases the dialog then
 * dismisses itself. Views are looked up and wired only inside show(), and the dialog becomes
 * non-cancelable at that point, so back cannot close it without a choice. The two text links open
 * pages through SdkAPI and leave the dialog open.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

public class PrivacyConfirmDialog extends Dialog {
	private TextView tvPrivacy = null;
	private TextView tvProtected = null;
	private Button btnExit = null;
	private Button btnConfirm = null;
	/**
	 * Receives the consent result, always before dismiss() runs; a null listener makes either
	 * button throw.
	 */
	private GAction<Boolean> listener = null;
	
	public PrivacyConfirmDialog(Context context,GAction<Boolean> listener) {
		super(context,  android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.setContentView(R.layout.gsdk_splash_layout_privacy);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.getWindow().setDimAmount(0.9f);
		this.listener = listener;
	}
	
	public void show() {
		super.show();
		// setFunction() uses the fields that initView() fills, so the two must run in this order;
		// both run again on every show().
		initView();
		setFunction();
		setCancelable(false);
	}

	private void initView() {
		tvPrivacy = (TextView) findViewById(R.id.gsdk_splash_layout_privacy_tv_privacy);
		tvProtected = (TextView) findViewById(R.id.gsdk_splash_layout_privacy_tv_protected);
		btnExit = (Button) findViewById(R.id.gsdk_splash_layout_privacy_btn_exit);
		btnConfirm = (Button) findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm);
	}
	private void setFunction(){
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onResult(true);
				dismiss();
			}
		});
		
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onResult(false);
				dismiss();
			}
		});
		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SdkAPI.jumpUserServerPage();
			}
		});
		tvProtected.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SdkAPI.jumpUserprivacyPage();
			}
		});
	}
}
