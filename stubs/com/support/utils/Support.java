// Stand-in for the in-house helper library (com.support.utils): text coding is not rebuilt,
// parse returns the text unchanged so stored values read back as written.
package com.support.utils;

public class Support {
    public static String parse(String text, int mode) {
        return text;
    }
}
