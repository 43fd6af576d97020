/*
 * Carries one purchase's identifiers, product details and total amount for TTgameAPI's purchase
 * report.
 */
package com.obtalor.sdk.bytedance;

public class TTPayParam {
    public String gameUserId;
    public String gameRoleId;
    public String gameOrderId;
    public String productId;
    public String productName;
    public String productDesc;
    public int totalAmount;
}
