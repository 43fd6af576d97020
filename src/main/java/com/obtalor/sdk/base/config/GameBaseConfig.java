/*
 * Holds the game's base settings in one lazily created instance, read from the "cha.chg" config
 * through the inherited get calls, each with a default value. All fields are filled by readConfig
 * inside the private constructor, so any caller of getInstance sees them loaded. The token info is
 * the only value changed after loading, through setTokeninfo.
 */
package com.obtalor.sdk.base.config;

public class GameBaseConfig extends AbsConfig {
    private static GameBaseConfig _instance;
    private int appId;
    private String channelId;
    private boolean isAccountAutoLogin;
    private boolean testMode;
    private boolean isOnLineGame;
    private boolean privacypage;
    private boolean isTVGame;
    private String useserverpage;
    private String useprivacyurl;
    /**
     * Not read from the config; it stays "" until setTokeninfo stores a value.
     */
    private String tokeninfo = "";
    private String sdkurl = "";

    /**
     * readConfig must run after super so that the config source passed to the parent is set up
     * before any get call.
     */
    private GameBaseConfig() {
        super("cha.chg", false);
        readConfig();
    }

    /**
     * The first call creates the instance and reads the config; later calls return that same
     * object without reading again.
     */
    public static GameBaseConfig getInstance() {
        if (_instance == null) {
            _instance = new GameBaseConfig();
        }
        return _instance;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String gettokeninfo() {
        return tokeninfo;
    }

    public void setTokeninfo(String mtokeninfo) {
        this.tokeninfo = mtokeninfo;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isOnlineGame() {
        return isOnLineGame;
    }

    public boolean showprivacypage() {
        return privacypage;
    }

    public boolean isTVGame() {
        return isTVGame;
    }

    public boolean isAccountAutoLogin() {
        return isAccountAutoLogin;
    }

    public String getUseserverpageUrl() {
        return useserverpage;
    }

    public String getUseprivacyUrl() {
        return useprivacyurl;
    }

    public String getSdkurl() {
        return sdkurl;
    }

    /**
     * The config keys differ from the field names, for example "gameId" fills appId and "test"
     * fills testMode, so a renamed key in the config silently falls back to the default here.
     */
    private void readConfig() {
        appId = get("gameId", 0);
        channelId = get("channelId", "");
        isAccountAutoLogin = get("account_auto_login", false);
        testMode = get("test", false);
        isOnLineGame = get("online", false);
        privacypage = get("privacypage", false);
        isTVGame = get("tvgame", false);
        useserverpage = get("useserverpage", "");
        useprivacyurl = get("useprivacyurl", "");
        sdkurl = get("sdkurl", "");
    }

}
