/*
 * Reads the property through the hidden SystemProperties class by reflection. Reflection failures
 * reach the caller, and any value other than exactly "2" means not foldable.
 */
package com.obtalor.sdk.foldphone;

/**
 * Xiaomi: a fold device sets the system property persist.sys.muiltdisplay_type to 2.
 */
public class XIAOMIAdapter extends FoldPhoneAdapter {
    @Override
    public boolean isFoldPhone() throws Exception {
        Class<?> props = Class.forName("android.os.SystemProperties");
        return "2".equals(props.getMethod("get", String.class).invoke(null, "persist.sys.muiltdisplay_type"));
    }
}
