/*
 * Plain result holder; its defaults describe a failed login with empty strings.
 */
package com.obtalor.sdk.account.inf;

/**
 * 渠道登录结果 as the account login gets it. hasImpl is false only when the build has no channel
 * login at all.
 */
public class IChannelLoginResult {
    public boolean isSuccess = false;
    public String username = "";
    public String msg = "";
    public String platname = "";
    public boolean hasImpl = true;
}
