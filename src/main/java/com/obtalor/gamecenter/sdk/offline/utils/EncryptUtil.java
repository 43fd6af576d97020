/*
 * Base64-encodes the UTF-8 bytes of text with the URL-safe alphabet, no line breaks and no
 * padding; null gives an empty string.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptUtil {
    /**
     * URL-safe Base64 of the UTF-8 text: it goes into page addresses without further encoding.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        // For example, "ab" encodes to "YWI", with no trailing "=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
