/*
 * Static facade that forwards NFC calls to one INFC implementation, chosen on first use. It tries
 * to create a class by name through reflection and otherwise uses the built-in IDefNfc, whose
 * methods do nothing or report no NFC data. getNfcExtData also turns the implementation's string
 * into a JSONObject, or null.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.INFC;
import com.obtalor.sdk.user.model.NFCLoginModel;
import com.obtalor.sdk.user.model.NFCModel;

import org.json.JSONObject;

public class NFCManager {

    /**
     * Set on the first get() call and reused for every later call.
     */
    private static INFC mImpl;

    private static INFC get() {
        if (mImpl == null) {
            try {
                // A missing class, a failure to instantiate it, or a class that does not implement
                // INFC all end in the catch, which leaves mImpl null.
                Class<?> nfcClass = Class.forName("com.obtalor.sdk.nfc.NFCModule");
                mImpl = (INFC) nfcClass.newInstance();
            } catch (Exception ex) {

            }
            // This single null check covers every failure path above, so get() never returns null.
            if (mImpl == null) {
                mImpl = new IDefNfc();
            }
        }
        return mImpl;
    }

    public static boolean isFromNFCStart() {
        return get().isFromNFCStart();
    }

    public static void onGameLoginSuccess(String account_id) {
        get().onGameLoginSuccess(account_id);
    }

    public static void disposeIntent(Intent intent) {
        get().disposeIntent(intent);
    }

    public static void initModule(Context packageContext, Class<?> cls) {
        get().initModule(packageContext, cls);
    }

    public static void onResume(Activity activity) {
        get().onResume(activity);
    }

    public static void onPause(Activity activity) {
        get().onPause(activity);
    }

    public static void checkNfcLogin(GAction<NFCLoginModel> cb) {
        get().checkNfcLogin(cb);
    }

    /**
     * An empty or null string returns null, and so does text that is not a JSON object (after the
     * stack trace is printed). With IDefNfc the result is always null, because it returns "".
     */
    public static JSONObject getNfcExtData() {
        String nfcDat = get().getNfcExtData();
        if (TextUtils.isEmpty(nfcDat)) {
            return null;
        }
        try {
            return new JSONObject(nfcDat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Fallback used when the named class cannot be loaded. It reports that the app was not started
     * by NFC, ignores lifecycle and intent calls, and answers every callback with null.
     */
    private static class IDefNfc implements INFC {

        @Override
        public boolean isFromNFCStart() {
            return false;
        }

        @Override
        public void onGameLoginSuccess(String account_id) {

        }

        @Override
        public void disposeIntent(Intent intent) {

        }

        @Override
        public void initModule(Context packageContext, Class<?> cls) {

        }

        @Override
        public void onResume(Activity activity) {

        }

        @Override
        public void onPause(Activity activity) {

        }

        /**
         * The callback is answered immediately with null, so callers must handle a null model.
         */
        @Override
        public void getBasicInfo(GAction<NFCModel> cb) {
            if (cb != null) {
                cb.onResult(null);
            }
        }

        @Override
        public void checkNfcLogin(GAction<NFCLoginModel> cb) {
            if (cb != null) {
                cb.onResult(null);
            }
        }

        @Override
        public String getNfcExtData() {
            return "";
        }
    }


}
