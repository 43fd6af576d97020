/*
 * Asks a vendor utility class, loaded through the activity's class loader, whether the screen has
 * a notch. Any failure, such as the class being absent, answers false.
 */
package com.obtalor.sdk.base.utils.channels;

import android.app.Activity;

public class HUAWEIAdapter extends BaseAdapter {
    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> util = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }
}
