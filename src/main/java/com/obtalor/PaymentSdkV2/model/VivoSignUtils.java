/*
 * Builds vivo's request signature from the pay parameters and the app key.
 */
package com.obtalor.PaymentSdkV2.model;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * vivo 支付签名: MD5 over the sorted non-empty "key=value" pairs joined by "&amp;", followed by
 * "&amp;" and the MD5 of the app key; lower-case hex.
 */
class VivoSignUtils {
    static String getVivoSign(HashMap<String, String> params, String appKey) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = params.get(k);
            // Null or empty values are left out and add no separator.
            if (v == null || v.length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(k).append("=").append(v);
        }
        // For example, {b=2, a=1, c=} with key k gives the md5 of "a=1&b=2&" followed by md5(k);
        // when there is no non-empty pair, the text starts with "&".
        sb.append("&").append(md5(appKey == null ? "" : appKey));
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 makes every byte exactly two digits, for example -1 as ff and
                // 10 as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
