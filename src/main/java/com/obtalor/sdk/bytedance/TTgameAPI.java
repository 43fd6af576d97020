/*
 * Receives account, registration and purchase events and writes each one to GLog under a fixed
 * tag. None of the methods sends anything anywhere.
 */
package com.obtalor.sdk.bytedance;

import com.obtalor.sdk.base.GLog;

/**
 * Reports for the ByteDance game channel. No such channel SDK is in this package, so the
 * reports are only logged.
 */
public class TTgameAPI {

    public static void reportAccountEvent(String uid) {
        GLog.i("TTgameAPI", "account " + uid);
    }

    public static void reportRegEvent(String uid) {
        GLog.i("TTgameAPI", "register " + uid);
    }

    public static void onEventPurchase(TTPayParam param) {
        // param must not be null. Only the order id, product id and amount are written to the log.
        GLog.i("TTgameAPI", "purchase " + param.gameOrderId + " " + param.productId + " " + param.totalAmount);
    }
}
