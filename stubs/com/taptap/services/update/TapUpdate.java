// Stand-in for the TapTap update SDK (served only as an AAR; reached only for channel 0002893):
// init keeps the ids, updateGame shows nothing.
package com.taptap.services.update;

import android.app.Activity;
import android.content.Context;

public class TapUpdate {
    static String clientId;
    static String clientToken;

    public static void init(Context context, String clientId, String clientToken) {
        TapUpdate.clientId = clientId;
        TapUpdate.clientToken = clientToken;
    }

    public static void updateGame(Activity activity, TapUpdateCallback callback) {
    }
}
