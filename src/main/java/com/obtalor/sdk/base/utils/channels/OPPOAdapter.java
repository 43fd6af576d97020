/*
 * Reports a notch when the package manager lists the vendor's screen-shape system feature.
 */
package com.obtalor.sdk.base.utils.channels;

import android.app.Activity;

public class OPPOAdapter extends BaseAdapter {
    @Override
    public boolean hasNotch(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
