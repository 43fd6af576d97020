/*
 * Keeps the Unity callback name set by initAPIT; a later call replaces it.
 */
package com.obtalor.gamecenter.sdk.offline.api;

public class SDKInterface {
    // Unity method told "1" once the login has finished
    public static String unityInitCallbackName = "";

    public static void initAPIT(String callback) {
        unityInitCallbackName = callback;
    }
}
