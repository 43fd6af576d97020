/*
 * Keeps the guest flag and guest server id of a 50011 login in memory. The guest id itself is read
 * from and written to UserMgr's cache, and the bound mark goes to shared preferences.
 */
package com.obtalor.gamecenter.sdk.p50011.guest;

import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;

/**
 * Guest state of a 50011 login; the guest id stays on the device.
 */
public class AccGuestLoginData {
    private static final AccGuestLoginData _instance = new AccGuestLoginData();

    /**
     * False until setGuestLogin is called; Game50011User reads it to choose between guest and
     * account values.
     */
    private boolean guestLogin;
    private String serverID = "";

    public static AccGuestLoginData Instance() {
        return _instance;
    }

    public boolean getGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public String getGuid() {
        return UserMgr.getCachedGuestUID();
    }

    public void setGuid(String guid) {
        UserMgr.cacheGuestUID(guid);
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * Marks the guest id as bound to an account.
     */
    public void setisBdSuc(String guid, boolean bound) {
        // Stored as 1 or 0 under a key built from the guid, so guid abc gives the key
        // guest_bind_abc.
        SharePreSaver.set(SDKConfig.getApp(), "guest_bind_" + guid, bound ? 1 : 0);
    }
}
