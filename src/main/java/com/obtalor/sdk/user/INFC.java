/*
 * Contract of the optional NFC module. The host forwards launch intents and resume and pause,
 * reports a successful game login with its account id, and asks for basic info, an NFC login check
 * and extra data through callbacks.
 */
package com.obtalor.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.user.model.NFCLoginModel;
import com.obtalor.sdk.user.model.NFCModel;

/**
 * The optional NFC card module (com.obtalor.sdk.nfc.NFCModule).
 */
public interface INFC {
    boolean isFromNFCStart();

    void onGameLoginSuccess(String account_id);

    void disposeIntent(Intent intent);

    void initModule(Context packageContext, Class<?> cls);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void getBasicInfo(GAction<NFCModel> cb);

    void checkNfcLogin(GAction<NFCLoginModel> cb);

    String getNfcExtData();
}
