/*
 * Public, mutable static values shared by the SDK pages and dialogs; any code may reassign them at
 * run time.
 */
package com.obtalor.gamecenter.sdk.offline.config;

public class Constants {
    // api version sent to the SDK web pages
    public static int api = 4;
    // web dialogs draw a frame; NewBrowserDialog.dismiss sets it back to true
    public static boolean isNeedFrame = true;
}
