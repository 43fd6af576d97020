// Stand-in for the TapTap update SDK's callback (see TapUpdate).
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
