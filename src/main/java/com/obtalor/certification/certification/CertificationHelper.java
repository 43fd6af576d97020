/*
 * Answers whether the current player is real-named, and their age, from the current platform's
 * channel.
 */
package com.obtalor.certification.certification;

import android.app.Activity;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.ChannelRealNameResult;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.PlatformManager;
import com.obtalor.sdk.inf.GAction2;

/**
 * 实名状态查询: asks the channel again and answers (real-named, age).
 */
public class CertificationHelper {
    public static void checkCertificationAccountStatus(Activity act, String username, boolean bindDevice,
            final GAction2<Boolean, Integer> callback, boolean showDialog) {
        // With no platform configured, nothing is asked and the answer is not real-named, age 0.
        if (TextUtils.isEmpty(PlatformManager.getCurrentPlatform())) {
            callback.onResult(false, 0);
            return;
        }
        PaymentJoy.getChannelCertificationResult(new GAction2<String, ChannelRealNameResult>() {
            @Override
            public void onResult(String plat, ChannelRealNameResult ret) {
                // A null result means the channel gave no answer; it is reported like a failure
                // with age 0.
                if (ret == null) {
                    callback.onResult(false, 0);
                } else {
                    callback.onResult(ret.isSuccess, ret.age);
                }
            }
        });
    }
}
