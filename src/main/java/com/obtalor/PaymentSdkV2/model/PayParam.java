/*
 * A mutable request passed through the platform's payment hooks; its string fields start empty, so
 * they are never null until set.
 */
package com.obtalor.PaymentSdkV2.model;

/**
 * One charge as the game asked for it, filled in from the charge point.
 */
public class PayParam {
    public boolean isSubscribeCharge = false;
    public int chargeIndex;
    public String activityId = "";
    public String developerPayload = "";
    public String chargeName = "";
    public String platId = "";
    public float price;
    /** Data the platform's doBeforePayment handed on. */
    public Object extra;
}
