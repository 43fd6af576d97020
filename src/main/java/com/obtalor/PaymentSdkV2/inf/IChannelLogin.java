/*
 * Names a platform and lets callers start its channel login, which answers through a GAction with
 * the result.
 */
package com.obtalor.PaymentSdkV2.inf;

import com.obtalor.PaymentSdkV2.channelLogin.ChannelLoginResult;
import com.obtalor.sdk.inf.GAction;

/**
 * 渠道登录: a platform that signs the player in with the channel's own account.
 */
public interface IChannelLogin {
    String getPlatName();

    void showChannelLogin(GAction<ChannelLoginResult> callback);
}
