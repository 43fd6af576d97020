/*
 * Reads a platform's charge points from its bundled config file.
 */
package com.obtalor.PaymentSdkV2.config;

import android.content.Context;

import com.obtalor.sdk.base.ConfigFileLoader;

import org.json.JSONObject;

/**
 * 平台计费点配置: payment_res/joy_payment_&lt;platform&gt;.txt may list charge points under "charges".
 */
public class PlatformConfig {
    /**
     * The charge point {goodsPrice, goodsName, platIndex} with this index, or null when the
     * platform's file lists none (the charge point is then looked up on the server).
     */
    public static JSONObject getPaymentChargeInfo(Context context, String platform, String chargeIndex) {
        JSONObject config = ConfigFileLoader.readAsJson(context, "payment_res/joy_payment_" + platform + ".txt");
        // optJSONObject yields null both when the key is missing and when its value is not an
        // object; for example, platform vivo1 with index 3 reads the entry "3" under charges in
        // payment_res/joy_payment_vivo1.txt.
        JSONObject charges = config.optJSONObject("charges");
        return charges == null ? null : charges.optJSONObject(chargeIndex);
    }
}
