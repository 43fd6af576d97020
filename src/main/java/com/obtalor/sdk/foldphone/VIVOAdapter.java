/*
 * Probes by reflection. A missing class or method reaches the caller as an exception, and any
 * answer other than that exact string, including null, means not foldable.
 */
package com.obtalor.sdk.foldphone;

/**
 * vivo: android.util.FtDeviceInfo.getDeviceType() answers "foldable" on a fold device; elsewhere
 * the class is absent and the call throws.
 */
public class VIVOAdapter extends FoldPhoneAdapter {
    @Override
    public boolean isFoldPhone() throws Exception {
        Class<?> info = Class.forName("android.util.FtDeviceInfo");
        return "foldable".equals(info.getMethod("getDeviceType").invoke(null));
    }
}
