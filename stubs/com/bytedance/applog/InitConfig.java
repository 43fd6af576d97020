// Stand-in for the ByteDance attribution SDK: AppLog start-up settings, kept as given.
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEnablePlay(boolean on) { }

    public void setUriConfig(int config) { }

    public void setImeiEnable(boolean on) { }

    public void setAutoTrackEnabled(boolean on) { }

    public void setLogEnable(boolean on) { }

    public void setMacEnable(boolean on) { }
}
