/*
 * Thin bridge to the Unity player: its current activity, and UnitySendMessage, which calls method
 * on the named game object with one string argument.
 */
package com.obtalor.sdk.base;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class UnityHelper {
    public static Activity getUnityPlayerActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * To the game object "SDKLinkUI".
     */
    public static void sendMessageToUnity(String method, String msg) {
        sendMessageToUnity("SDKLinkUI", method, msg);
    }

    public static void sendMessageToUnity(String obj, String method, String msg) {
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }
}
