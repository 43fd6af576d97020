/*
 * Hands the pay result code to the callback synchronously, on the caller's thread, before doCheck
 * returns.
 */
package com.obtalor.PaymentSdkV2;

import com.obtalor.sdk.inf.GAction;

/**
 * 订单校验: the step between the channel's pay result and the game. No order check is configured
 * for the platforms of this build, so the code is passed on as it came.
 */
class OrderChecker {
    static void doCheck(int code, int chargeId, String orderId, String platform, GAction<Integer> call) {
        call.onResult(code);
    }
}
