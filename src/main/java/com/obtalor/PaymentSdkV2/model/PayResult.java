/*
 * The outcome of a charge as handed to a platform's onPayResult; its string fields start empty,
 * and setMessage only replaces the message.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * Result of one charge: code 1 paid, 2 failed or refused, 4 cancelled.
 */
public class PayResult {
    public int chargeId;
    public int code;
    public float price;
    public String platform = "";
    public String orderId = "";
    public String message = "";
    /** What the platform answered with, e.g. the channel's order info. */
    public Object extra;

    public void setMessage(String message) {
        this.message = message;
    }
}
