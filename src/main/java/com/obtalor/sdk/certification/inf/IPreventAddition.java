/*
 * Declares the three operations CertificationAPI delegates to: the login-time check with the
 * player's age and guest flag, the pre-payment check answered through a callback, and recording a
 * completed payment.
 */
package com.obtalor.sdk.certification.inf;

import android.app.Activity;
import android.content.Context;

import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction2;

/**
 * 防沉迷: play-time limits at login, spending limits and the spend record.
 */
public interface IPreventAddition {
    void doPreventAddition(Activity activity, Params params, String uname, int age, boolean isGuest);

    void doBilling(Context context, float price, GAction2<Boolean, String> callback);

    void addBillingPrice(Context context, float price);
}
