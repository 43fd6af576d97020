// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): no sign-in takes place. There is no
// WeChat app on this host, so a request is refused (false) and nothing answers it; the answer
// the game's WeChat entry screen would pass on is played by a test through the game's callback.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "sendReq " + req.getClass().getSimpleName() + " appId=" + appId + ": no WeChat app");
                return false;
            }
        };
    }
}
