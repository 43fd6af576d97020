/*
 * Uses the package manager of the app held by SDKConfig. It needs no reflection, so unlike the
 * other probes it declares no exception.
 */
package com.obtalor.sdk.foldphone;

import com.obtalor.sdk.base.SDKConfig;

/**
 * OPPO: a fold device has the system feature oplus.hardware.type.fold.
 */
public class OPPOAdapter extends FoldPhoneAdapter {
    @Override
    public boolean isFoldPhone() {
        return SDKConfig.getApp().getPackageManager().hasSystemFeature("oplus.hardware.type.fold");
    }
}
