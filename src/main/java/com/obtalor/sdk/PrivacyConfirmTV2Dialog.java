/*
 * Shows a full-screen TV privacy consent dialog whose body text comes from bundled asset files,
 * and reports the user's choice once through a GAction<Boolean>. The view tree is inflated, filled
 * and attached inside show() by initView(), so every view field stays null until the first show().
 * The two top buttons act as tabs that swap the scrollable text between two asset files without
 * closing the dialog. The bottom buttons report true or false and then dismiss.
 */
package com.obtalor.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.splashlogo.R;

public class PrivacyConfirmTV2Dialog extends Dialog {
	private Button tvPrivacy = null;
	private Button tvProtected = null;
	private Button btnExit = null;
	private Button btnConfirm = null;
	private TextView tvContent = null;
	private GAction<Boolean> listener = null;
	/**
	 * Used only for the first asset read in initView(); the tab handlers read through getContext()
	 * instead.
	 */
	private Context mcontext;

	public PrivacyConfirmTV2Dialog(Context context, GAction<Boolean> listener) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		mcontext = context;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		this.getWindow().setDimAmount(0.9f);
		this.listener = listener;

	}

	public void show() {
		super.show();
		initView();
		setFunction();
		setCancelable(false);
	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		// The layout is inflated with no parent and attached by setContentView() at the end of
		// this method, so lookups go through dialogView rather than the dialog.
		View dialogView = inflater.inflate(R.layout.gsdk_tv_privacy2, null);
		tvPrivacy = (Button) dialogView.findViewById(R.id.gsdk_operator_buttonTopLeft);
		// OR-ing in the underline flag keeps the button's existing paint flags, so the two tab
		// buttons are drawn like links.
		tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvProtected = (Button) dialogView.findViewById(R.id.gsdk_operator_buttonTopRight);
		tvProtected.setPaintFlags(tvProtected.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		btnExit = (Button) dialogView.findViewById(R.id.gsdk_operator_buttonBottomRight);
		// Confirm is the bottom-left button and exit is the bottom-right one.
		btnConfirm = (Button) dialogView.findViewById(R.id.gsdk_operator_buttonBottomLeft);
		tvContent = (TextView) dialogView.findViewById(R.id.gsdk_operator_textViewScrollable);
		// userprivacy.txt is shown by default, matching the top-left tab.
		String content = FileUtil.readAssets(mcontext, "userprivacy.txt");
		tvContent.setText(content);
		setContentView(dialogView);
	}

	private void setFunction() {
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

		// Each tab re-reads its asset on every click instead of caching the text.
		tvPrivacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = FileUtil.readAssets(getContext(), "userprivacy.txt");
				tvContent.setText(content);
			}
		});
		tvProtected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = FileUtil.readAssets(getContext(), "severprivacy.txt");
				tvContent.setText(content);
			}
		});
	}
}
