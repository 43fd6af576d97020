/*
 * Single-method callback a platform uses to report a step's code, message and extra data.
 */
package com.obtalor.PaymentSdkV2.Logic;

/**
 * Result of a platform step: 100 success, 101 failed, 102 cancelled, 103 show the SDK exit dialog.
 */
public interface PaymentCallback {
    void onCallback(int code, String msg, Object extra);
}
