/*
 * The answer of a channel login; the defaults mean not signed in and no name.
 */
package com.obtalor.PaymentSdkV2.channelLogin;

public class ChannelLoginResult {
    public boolean isSuccess = false;
    public String username = "";
    public String msg = "";
}
