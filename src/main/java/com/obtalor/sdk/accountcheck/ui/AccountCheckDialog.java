/*
 * A full-screen dialog asks the player to sign in with WeChat and passes the resulting openid to
 * the callback from its creator. Tapping the WeChat image starts WXUtil.loginWX. Success dismisses
 * the dialog and reports true with the openid. Failure only shows a toast and leaves the dialog
 * open for another try.
 */
package com.obtalor.sdk.accountcheck.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obtalor.sdk.accountcheck.checkblacklist.R;
import com.obtalor.sdk.accountcheck.inf.IRetCallback;
import com.obtalor.sdk.accountcheck.util.WXUtil;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.inf.GAction2;

import org.json.JSONObject;

public class AccountCheckDialog extends Dialog {

    private Context mContext;
    private GAction2<Boolean, String> mCallback;

    private int LOGIN_TYPE = -1;

    private boolean ischangeLogin = false;

    private JSONObject mobj;

    public AccountCheckDialog(Context context, GAction2<Boolean, String> callback) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setContentView(R.layout.gsdk_login_bind_dialog);
        this.mContext = context;
        this.mCallback = callback;
        // Both cancel paths are off, so a successful WeChat login is the only way this dialog
        // closes, and the callback never receives false from it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        ImageView wxlogin = (ImageView) findViewById(R.id.gsdk_loginbind_img_wx_1);
        wxlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WXUtil.loginWX(mContext, new IRetCallback() {

                    @Override
                    public void onFail(String info) {
                        GHandler.showToast("验证失败");
                    }

                    @Override
                    public void OnSuccess(String openid) {
                        AccountCheckDialog.this.dismiss();
                        mCallback.onResult(true, openid);
                    }
                });
            }
        });

    }


}
