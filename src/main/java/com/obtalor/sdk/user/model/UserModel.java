/*
 * Mutable bean for one user: a server payload, user id, nickname, uuid, IP, a time, a
 * new-registration flag and a registration time, each filled through its own setter. Nothing is
 * checked or converted; every setter stores the value as given, null included.
 */
package com.obtalor.sdk.user.model;

/**
 * A logged-in user as the user module reports it.
 */
public class UserModel {
    private String serverData;
    private String userId;
    private String nickname;
    private String uuid;
    private String ip;
    private long time;
    private boolean newReg;
    private long regTime;

    public String getServerData() {
        return serverData;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The accessor names mix cases (setUUID and getIP in upper case, setIp below in mixed case),
     * so callers must use each name exactly as written.
     */
    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getIP() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNewReg(boolean newReg) {
        this.newReg = newReg;
    }

    public long getRegTime() {
        return regTime;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }
}
