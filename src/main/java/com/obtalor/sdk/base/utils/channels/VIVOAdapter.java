/*
 * Calls a vendor feature class by reflection, passing the feature flag below, and returns its
 * answer. On devices without that class, the Throwable catch answers false.
 */
package com.obtalor.sdk.base.utils.channels;

import android.app.Activity;

public class VIVOAdapter extends BaseAdapter {
    private static final int NOTCH_IN_SCREEN = 0x00000020;

    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> feature = activity.getClassLoader().loadClass("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, NOTCH_IN_SCREEN);
        } catch (Throwable e) {
            return false;
        }
    }
}
