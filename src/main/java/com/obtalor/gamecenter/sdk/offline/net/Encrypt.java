/*
 * Encryption ignores key and always returns text unchanged, so callers get their input back.
 */
package com.obtalor.gamecenter.sdk.offline.net;

/**
 * Decoder of the bundled word list. The list is shipped undecoded here, so the text is
 * returned as it is.
 */
public class Encrypt {
    public static String Encryption(String text, int key) {
        return text;
    }
}
