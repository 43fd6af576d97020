/*
 * Gives the ad layer two shared values: the name of the Unity object that results are sent to, and
 * the activity UnityPlayer currently holds.
 */
package com.games.gp.sdks;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Entry of the ad layer: the Unity object every ad result goes to, and the game's activity.
 */
public class AdAPIV2 {
    public static final String UNITY_OBJECT_NAME = "AdAPIV2";

    /** The activity the game screen set as UnityPlayer.currentActivity. */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
}
