/*
 * Holds the channel's real-name state in static fields so payment and anti-addiction code can read
 * it anywhere. Setters overwrite and nothing resets them, so a value lasts until the process ends
 * or a later report replaces it.
 */
package com.obtalor.PaymentSdkV2.config;

/**
 * 渠道实名信息: the real-name state the channel reported for the current player.
 */
public class CertifiactionConfig {
    private static String plat = "";
    private static boolean isRealName = false;
    private static boolean isRealing = false;
    /**
     * Stays 0 until a channel reports an age.
     */
    private static int age = 0;
    private static String username = "";

    public static String getPlat() {
        return plat;
    }

    public static void setPlat(String plat) {
        CertifiactionConfig.plat = plat;
    }

    public static boolean isIsRealName() {
        return isRealName;
    }

    public static void setIsRealName(boolean isRealName) {
        CertifiactionConfig.isRealName = isRealName;
    }

    public static boolean isIsRealing() {
        return isRealing;
    }

    public static int getAge() {
        return age;
    }

    public static void setAge(int age) {
        CertifiactionConfig.age = age;
    }

    public static void setUsername(String username) {
        CertifiactionConfig.username = username;
    }
}
