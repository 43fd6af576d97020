/*
 * Callback that receives an int status chosen in the tips dialogs.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

public interface CheckTipsListener {
    // 1 complain, 0 rate
    void onResult(int status);
}
