/*
 * Shows a two-button tips dialog and reports the user's choice as a Boolean. The static show posts
 * to the main thread, builds the dialog on SDKConfig.getActivity() and shows it. The instance show
 * first calls super.show(), then inflates the layout and sets the texts (initView), then wires the
 * buttons (setFunction). The "tips_button" button dismisses the dialog and reports true, and
 * "tips_button2" dismisses it and reports false. The dialog cannot be cancelled, so the two
 * buttons are the only way to close it through its own code.
 */
package com.obtalor.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;

public class CommontipsDialog2 extends Dialog {
	private GAction<Boolean> listener = null;
	private Button button_qx = null;
	private Button button_qd = null;
	private String mTitle = "";
	private String mTipMessage = "";
	private String mBtnMessage = "";
	private String mBtnMessage1 = "";
	
	public CommontipsDialog2(
			Context context,
			String title,
			String message,
			String buttonMessage,
			String buttonMessage1,
			GAction<Boolean> listener) {
		// The platform Theme_Panel style is used as the dialog theme.
		super(context, android.R.style.Theme_Panel);
		
		this.listener = listener;
		this.mTitle = title;
		this.mTipMessage = message;
		this.mBtnMessage = buttonMessage;
		this.mBtnMessage1 = buttonMessage1;
	}
	
	@Override
	public void show() {
    	// Views are built after super.show() on every show call, so a second show inflates and
    	// binds a fresh layout.
    	super.show();
    	initView();
    	setFunction();
	}
	
	private void initView() {
		// With back and outside-touch cancelling off, the listener's result comes only from the
		// two buttons.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		
		// The layout and view ids are looked up by resource name at run time through Utils, so
		// these names must exist in the app's resources.
		View root = this.getLayoutInflater().inflate(Utils.getLayout(this.getContext(), "jsdk_base_tips_dialog2"), null);
		TextView tvMessage = (TextView) root.findViewById(Utils.getId(this.getContext(), "tips_body"));
        tvMessage.setText(this.mTipMessage);
		
		button_qx = (Button) root.findViewById(Utils.getId(this.getContext(), "tips_button2"));
		button_qd = (Button) root.findViewById(Utils.getId(this.getContext(), "tips_button"));
		
        TextView tvTitle = (TextView) root.findViewById(Utils.getId(this.getContext(), "tips_title"));
        tvTitle.setText(this.mTitle);
                
		// The first button text goes on the true button (tips_button) and the second on the false
		// button (tips_button2).
		button_qd.setText(mBtnMessage);
		button_qx.setText(mBtnMessage1);

        this.setContentView(root);
	}
	
	private void setFunction() {
		button_qd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener can open
				// another dialog without this one still on screen.
				CommontipsDialog2.this.dismiss();
				if (CommontipsDialog2.this.listener != null) {
					CommontipsDialog2.this.listener.onResult(true);
				}
			}
		});
		button_qx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommontipsDialog2.this.dismiss();
				if (CommontipsDialog2.this.listener != null) {
					CommontipsDialog2.this.listener.onResult(false);
				}
			}
		});
	}
	
    /**
     * The button text labels the button that reports true, and the cancel text labels the one that
     * reports false.
     */
    public static void show(final String title, final String message, final String button, final String cancel, final GAction<Boolean> call) {
        GHandler.runOnMainThread(new Runnable() {
    		@Override
    		public void run() {
    			CommontipsDialog2 dialog = new CommontipsDialog2(
    				SDKConfig.getActivity(),
    				title,
    				message,
    				button,
    				cancel,
    				new GAction<Boolean>() {
    					@Override
    					public void onResult(Boolean value) {
    						call.onResult(value);
    					}
    				});
    			dialog.show();
    		}
    	});    	
    }
}
