/*
 * Builds each server endpoint URL by appending a path to the single root address, so every request
 * goes to one host. Each field is a compile-time constant made only of literals, so the compiler
 * copies its value into every class that reads it, and callers must be rebuilt after any change
 * here.
 */
package com.games.gp.sdks.ad.util;

public class URLConfig {

    public static final String SERVER_ROOT = "https://api.sdkserver.example/";
    /**
     * 推送信息
     */
    public static final String URL_PUSH_DATA = SERVER_ROOT + "apporder/androidConfigDataNew";
    /**
     * 补单信息
     */
    public static final String URL_SHELL_DATA = SERVER_ROOT + "apporder/gmgADIssue2";
    /**
     * 上传日志
     */
    public static final String URL_LOGGER = SERVER_ROOT + "apporder/addAndroidLog";
    /**
     * GMA
     */
    public static final String URL_GMA_AD = SERVER_ROOT + "apporder/gmgadissue";
    /**
     * 获取GMG游戏信息
     */
    public static final String URL_GMG_GAME_INFO = SERVER_ROOT + "apporder/getGmginfo";
    /**
     * 获取临退信息
     */
    public static final String URL_EXIT_DATA = SERVER_ROOT + "apporder/gmgADIssue3";

    /**
     * Private path prefix used by the login and update-user URLs. The quick-register URL below
     * writes the same prefix as a literal, so changing this value does not move that URL.
     */
    private static final String ACCOUNT_CONTROL = "user/";
    public static final String URL_USER_LOGIN = SERVER_ROOT + ACCOUNT_CONTROL + "login";
    public static final String URL_UPDATE_USER = SERVER_ROOT + ACCOUNT_CONTROL + "updateUser";

    /**
     * Private prefix shared by the recharge-log, CD-key, packs-list and log-init URLs.
     */
    private static final String BIG_BEAR_CONTROL = "bigbear/";
    public static final String URL_ADD_RECHARGE_LOG = SERVER_ROOT + BIG_BEAR_CONTROL + "addRechargeLog";

    /**
     * These three URLs supply ad and bidding configuration, under two different path groups.
     */
    public static final String URL_LT_AD = SERVER_ROOT + "ltad/adUrl";
    public static final String URL_LT_AD_NEW = SERVER_ROOT + "ltad/ltAdConfNew";
    public static final String URL_LT_BIDDING_AD  = SERVER_ROOT + "biddingad/getBiddingConfig";

    public static final String URL_QUICK_REG = SERVER_ROOT + "user/quickReg";
    public static final String URL_GET_ALL_PARAM = SERVER_ROOT + "game/getAllParam";
    public static final String URL_GET_MAIL_LIST = SERVER_ROOT + "game/getMailList";

    public static final String URL_UPLOAD_USER_RANK_INFO = SERVER_ROOT + "ranks/uploadUserInfo";
    public static final String URL_UPLOAD_RANK_SCORE = SERVER_ROOT + "ranks/setRanks";
    public static final String URL_GET_RANK_DATA = SERVER_ROOT + "ranks/getRanks";
    public static final String URL_GET_CDKEY_GOODS = SERVER_ROOT + BIG_BEAR_CONTROL + "getCDKey";
    public static final String URL_GET_PACKS_LIST = SERVER_ROOT + BIG_BEAR_CONTROL + "getPacksList";

    public static final String URL_GET_LOG_INIT = SERVER_ROOT + BIG_BEAR_CONTROL + "getLogInit";

}
