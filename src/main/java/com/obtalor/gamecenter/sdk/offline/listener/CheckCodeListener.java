/*
 * Callback that receives a single success flag when a dialog or check finishes.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

public interface CheckCodeListener {
    void onResult(boolean success);
}
