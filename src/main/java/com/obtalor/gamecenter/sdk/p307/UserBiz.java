/*
 * Two static flags that other login code sets and reads; both start false.
 */
package com.obtalor.gamecenter.sdk.p307;

/**
 * Login states of game 307 that stop the login retries.
 */
public class UserBiz {
    public static boolean is307VersionError = false;
    public static boolean is307logoffSuc = false;
}
