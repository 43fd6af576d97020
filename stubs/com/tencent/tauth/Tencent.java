// Stand-in for QQ Connect (com.tencent.tauth): no sign-in takes place. login starts nothing (no
// QQ app on this host); the answer comes back as the QQ app would return it, through the
// calling screen's onActivityResult: RESULT_CANCELED is a cancel, a JSON text under
// KEY_RESPONSE is the sign-in answer.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final String KEY_RESPONSE = "key_response";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i("Tencent", "login appId=" + appId + " scope=" + scope + ": no QQ app");
        return 0;
    }

    /** Hands the answer in the result Intent to listener; false when there is none. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response: " + response));
            return true;
        }
        listener.onComplete(json);
        return true;
    }
}
