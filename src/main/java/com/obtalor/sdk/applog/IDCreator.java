/*
 * initCreator sets both ids once per process; before that, both are empty strings.
 */
package com.obtalor.sdk.applog;

import com.obtalor.sdk.base.utils.TelephonyUtil;

import java.util.UUID;

/**
 * Ids every log carries: the device (android id) and this launch.
 */
public class IDCreator {
    private static String deviceId = "";
    private static String launchId = "";

    public static synchronized void initCreator() {
        // An empty launchId marks the first call; later calls change nothing.
        if (launchId.isEmpty()) {
            launchId = UUID.randomUUID().toString();
            // If reading the android id fails, deviceId stays empty while the launch id is still
            // set.
            try {
                deviceId = TelephonyUtil.getAndroidId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static String getDeviceId() {
        return deviceId;
    }

    static String getLaunchId() {
        return launchId;
    }
}
