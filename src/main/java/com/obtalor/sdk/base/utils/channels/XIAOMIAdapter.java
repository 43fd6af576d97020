/*
 * Reads the notch system property through the hidden SystemProperties class, with 0 as the
 * default. Only the value 1 counts as a notch, and any reflection failure answers false.
 */
package com.obtalor.sdk.base.utils.channels;

import android.app.Activity;

public class XIAOMIAdapter extends BaseAdapter {
    @Override
    public boolean hasNotch(Activity activity) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (Integer) props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }
}
