/*
 * Builds the boss battle endpoint URLs once, when the class is first initialised. Static
 * initialisers and static field assignments run in textual order, so the server root and each V2
 * path are set before the URL constants below them are concatenated. App id 50011 selects the
 * first host and the boss_v2 or auction_v2 "II" paths, while any other id selects the second host
 * and the "boss/..." paths. Reading GameBaseConfig.getInstance() here loads the game config if it
 * has not been loaded yet.
 */
package com.obtalor.sdk.bosswar;

import com.obtalor.sdk.base.config.GameBaseConfig;

class UrlConfig {
    /**
     * This starting value is always replaced by the static block below it before any URL is built.
     */
    private static String SERVER_ROOT_HTTPS = "https://acc.gameapi.example/";
    static {
        // For example, app id 50011 gives the first host, and any other id, such as 50012, gives
        // the second host for every URL in this class.
        if (GameBaseConfig.getInstance().getAppId() == 50011 ) {
            SERVER_ROOT_HTTPS = "https://acc.gameapi.example/";
        } else {
            SERVER_ROOT_HTTPS = "https://net.gameapi.example/";
        }

    }

    /**
     * 上报Boss伤害
     */
    public static final String URL_UPLOAD_BOSS_DAMAGES = SERVER_ROOT_HTTPS + "boss_v2/dmgRcv";

    /**
     * This field and its block must stay above URL_UPLOAD_BOSS_DAMAGESV2; if moved below it, the
     * concatenation would read the "" starting value and build a URL with no path.
     */
    static String BOSS_DAMAGESV2 = "";
    static {
        if (GameBaseConfig.getInstance().getAppId() == 50011) {
            BOSS_DAMAGESV2 = "boss_v2/dmgRcvII";
        } else {
            BOSS_DAMAGESV2 = "boss/damagesReceiving";
        }
    }
    /**
     * 上报Boss伤害
     */
    public static final String URL_UPLOAD_BOSS_DAMAGESV2 = SERVER_ROOT_HTTPS + BOSS_DAMAGESV2;

    static String BOSS_STATUSV2 = "";
    static {
        if (GameBaseConfig.getInstance().getAppId() == 50011) {
            BOSS_STATUSV2 = "boss_v2/statusII";
        } else {
            BOSS_STATUSV2 = "boss/status";
        }
    }
    /**
     * 获取当前Boss信息接口
     */
    public static final String URL_GET_BOSS_STATUS = SERVER_ROOT_HTTPS + "boss_v2/status";
    /**
     * With app id 50011 this is the first host plus "boss_v2/statusII"; otherwise it is the second
     * host plus "boss/status".
     */
    public static final String URL_GET_BOSS_STATUSV2 = SERVER_ROOT_HTTPS + BOSS_STATUSV2;

    static String BOSS_DAMAGES_RNKV2 = "";
    static {
        if (GameBaseConfig.getInstance().getAppId() == 50011) {
            BOSS_DAMAGES_RNKV2 = "boss_v2/dmgRnkII";
        } else {
            BOSS_DAMAGES_RNKV2 = "boss/ranks";
        }
    }
    /**
     * 获取Boss伤害排行榜数据
     */
    public static final String URL_GET_BOSS_DAMAGES_RNK = SERVER_ROOT_HTTPS + "boss_v2/dmgRnk";
    public static final String URL_GET_BOSS_DAMAGES_RNKV2 = SERVER_ROOT_HTTPS + BOSS_DAMAGES_RNKV2;

    static String BOSS_PROPV2 = "";
    static {
        if (GameBaseConfig.getInstance().getAppId() == 50011) {
            BOSS_PROPV2 = "auction_v2/propsII";
        } else {
            BOSS_PROPV2 = "boss/props";
        }
    }
    /**
     * 获取Boss掉的道具数据
     */
    public static final String URL_GET_BOSS_PROP = SERVER_ROOT_HTTPS + "auction_v2/props";
    /**
     * With app id 50011 the path is "auction_v2/propsII", and otherwise "boss/props".
     */
    public static final String URL_GET_BOSS_PROPV2 = SERVER_ROOT_HTTPS + BOSS_PROPV2;

    static String PROP_PRICEV2 = "";
    static {
        if (GameBaseConfig.getInstance().getAppId() == 50011) {
            PROP_PRICEV2 = "auction_v2/offerII";
        } else {
            PROP_PRICEV2 = "boss/offerMaking";
        }
    }
    /**
     * 上报Boss道具竞拍价格
     */
    public static final String URL_BOSS_PROP_PRICE = SERVER_ROOT_HTTPS + "auction_v2/offer";
    public static final String URL_BOSS_PROP_PRICEV2 = SERVER_ROOT_HTTPS + PROP_PRICEV2;

    /**
     * The rank paths are the same for every app id; only the host in front of them changes.
     */
    static String BOSS_RANK_UPLOAD_CROSS_DATA = "kd/clp";
    static String BOSS_RANK_INFO = "kd/crk";
    public static final String URL_BOSS_RANK_UPLOAD_CROSS_DATA = SERVER_ROOT_HTTPS + BOSS_RANK_UPLOAD_CROSS_DATA;
    public static final String URL_BOSS_RANK_INFO = SERVER_ROOT_HTTPS + BOSS_RANK_INFO;
}
