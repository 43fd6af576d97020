/*
 * The defaults describe a failed result with no name: not successful, age 0, empty strings.
 */
package com.obtalor.PaymentSdkV2;

/**
 * 渠道实名结果: the channel's answer to a real-name query.
 */
public class ChannelRealNameResult {
    public boolean isSuccess = false;
    public int age = 0;
    public String username = "";
    public String msg = "";
}
