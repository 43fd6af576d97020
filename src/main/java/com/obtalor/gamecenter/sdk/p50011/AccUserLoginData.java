/*
 * Holds one process-wide platform user id, name, guid and server id for the 50011 login. Every
 * field starts as an empty string and keeps whatever its setter was last given, null included.
 * Game50011User reads the id, guid and server id when it fills request params.
 */
package com.obtalor.gamecenter.sdk.p50011;

/**
 * Platform account and game server of the current 50011 login.
 */
public class AccUserLoginData {
    /**
     * Built when the class loads, so Instance never returns null.
     */
    private static final AccUserLoginData _instance = new AccUserLoginData();

    private String platUserName = "";
    private String platUserId = "";
    private String guid = "";
    private String serverID = "";

    public static AccUserLoginData Instance() {
        return _instance;
    }

    public void setPlatUserName(String platUserName) {
        this.platUserName = platUserName;
    }

    public String getPlatUserId() {
        return platUserId;
    }

    public void setPlatUserId(String platUserId) {
        this.platUserId = platUserId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
}
