// Stand-in for the Unity engine's player class: the engine is not rebuilt. currentActivity is the
// activity the game runs in; a message to the game is written as one log line, tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
