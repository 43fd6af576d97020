/*
 * Returns false for every tag, so callers never upload a game event.
 */
package com.obtalor.sdk.applog;

/**
 * Game events the server switched on for upload. No switch list is fetched, so none is on.
 */
public class GameEventsSwichManager {
    public static boolean checkCanUpload(String tag) {
        return false;
    }
}
