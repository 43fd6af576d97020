/*
 * Runs a QQ login through the Tencent SDK and forwards the result to
 * QQUtil.mQQLoginResultCallback. onCreate makes the shared Tencent instance once, then starts a
 * login with scope "all". The SDK answers through onActivityResult, which sends request code 11101
 * to the login listener and 10103 to a listener that only logs. The callback must be set before
 * this activity starts, because every login listener path reads it.
 */
package com.obtalor.sdk.accountcheck.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obtalor.sdk.base.GLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQloginActivity extends Activity {
    /**
     * The field is static, so the instance made by the first activity is reused by later ones and
     * the app id is read only once.
     */
    public static Tencent mTencent;
    private IUiListener mLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLog.e("QQloginActivity onCreate=");
        if (mTencent == null) {
            GLog.e("QQloginActivity onCreate= 1111");
            mTencent = Tencent.createInstance(QQUtil.getQQAppId(), this);
            GLog.e("QQloginActivity onCreate=2222   "+QQUtil.getQQAppId());
        }

        mLoginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                GLog.e("loginQQ2 onComplete=" + o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // The openid is read from the JSON text of the completion object, and a
                    // missing field gives an empty string.
                    String openid = obj.optString("openid");
                    QQUtil.mQQLoginResultCallback.OnSuccess(openid);
                } catch (Exception e) {

                }
                finish();
            }

            @Override
            public void onError(UiError uiError) {
                GLog.e("loginQQ2 onError=" + uiError.errorMessage);
                QQUtil.mQQLoginResultCallback.onFail("" + uiError.errorMessage);
                finish();
            }

            @Override
            public void onCancel() {
                GLog.e("loginQQ2 onCancel");
                QQUtil.mQQLoginResultCallback.onFail("login cancel");
                finish();
            }

            @Override
            public void onWarning(int i) {

            }
        };
        mTencent.login(this, "all", mLoginListener);
    }

    IUiListener qqShareListener = new IUiListener() {

        public void onComplete(Object o) {
            Log.i("Payment" , "2onComplete"+o.toString());
        }

        public void onError(UiError uiError) {
            Log.i("Payment" , "2onError"+uiError.errorCode);
        }

        public void onCancel() {
            Log.i("Payment" , "2onCancel");
        }

        @Override
        public void onWarning(int i) {

        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code never reach mLoginListener, so the login outcome
        // depends on the SDK answering with 11101.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode,resultCode,data,qqShareListener);
        }else if (requestCode == 0) {
            if (resultCode == RESULT_OK && null != data && null != data.getData()) {
                data.getData();
            }
        }
        else if(requestCode==11101)
        {
            Tencent.onActivityResultData(requestCode,resultCode,data,mLoginListener);
        }
    }
}
