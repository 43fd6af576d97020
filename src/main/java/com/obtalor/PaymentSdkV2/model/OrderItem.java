/*
 * Pairs the server's order id with the full order JSON it returned.
 */
package com.obtalor.PaymentSdkV2.model;

import org.json.JSONObject;

/**
 * The order the server made for a charge.
 */
public class OrderItem {
    public String orderId;
    public JSONObject orderJson;
}
