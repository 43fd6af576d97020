package com.obtalor.gamecenter.sdk.offline.models;

/**
 * One entry of the activity center.
 */
public class ActivityCenter {
}
