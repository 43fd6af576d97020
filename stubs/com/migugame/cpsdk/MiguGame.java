// Stand-in for the Migu cloud-game SDK: only its destroy hook, which PaymentJoy calls once its
// PlatformMIGUYUN guard finds that platform (absent from this build, so never reached).
package com.migugame.cpsdk;

import android.app.Activity;

public class MiguGame {
    private static final MiguGame INSTANCE = new MiguGame();

    public static MiguGame getInstance() {
        return INSTANCE;
    }

    public void onDestroy(Activity activity) {
    }
}
