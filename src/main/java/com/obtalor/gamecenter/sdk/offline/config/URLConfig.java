/*
 * Holds the server endpoint addresses the SDK calls, each a string built by joining a host root
 * with a path, plus a few static methods that return endpoint strings. The roots are a plain-HTTP
 * API host, an HTTPS API host (defined twice under two names), a log host, a net host and a games
 * host, plus path prefixes shared by the rank and PVP groups. Every field is a static final String
 * made only from literals and other such fields, so it is a compile-time constant. Java inlines
 * such constants into calling classes, so after changing a value, callers must be recompiled as
 * well.
 */
package com.obtalor.gamecenter.sdk.offline.config;

/**
 * 各种uri及参数定义
 */
public class URLConfig {

	/***** 上线请更换成正式地址 *****/

	private static final String HTTPS_SERVER_ROOT = "https://api.joyapi.com/";
	/**
	 * Plain-HTTP root; the endpoints marked http below are built on it, so changing the scheme
	 * here moves all of them together.
	 */
	private static final String SERVER_ROOT = "http://api.joyapi.com/";
	/**
	 * Same value as HTTPS_SERVER_ROOT but a separate constant, so editing one does not change
	 * endpoints built on the other, such as the heartbeat and H5 methods further down.
	 */
	private static final String SERVER_ROOTS = "https://api.joyapi.com/";
	private static final String LOG_ROOT = "http://log.joyapi.com/";
	/**
	 * Root for the online account, archive, mail, PVP and image-transfer endpoints; most of them
	 * add the "ultandroid/" or "user/" prefix.
	 */
	private static final String NET_ROOT = "https://netapi.joyapi.com/";
	private static final String GAMES_ROOT = "https://games.joyapi.com/";
	/**
	 * Prefix with its trailing slash, joined as root + prefix + action, for example SERVER_ROOT +
	 * "ranks/" + "getR" gives the HTTP root followed by ranks/getR.
	 */
	private static final String COMMON_RANK_SCRIPT = "ranks/";
	private static final String COMMON_PVP_RANK_SCRIPT = "commonpvp/";
	/**
	 * The V2 archive upload sits directly under archive/ on the net host, while the first version
	 * in URL__UPLOAD_ONLINE_ARCHIVE goes through the ultandroid/ prefix.
	 */
	public static final String URL__UPLOAD_ONLINE_ARCHIVE_V2 = NET_ROOT + "archive/st";

	/*** 以下不带https开头的接口为http **/
	//https
	public static final String GET_GAME_ONLINE_PARMS					= NET_ROOT + "ultandroid/getGameParam"; // 游戏网络参数接口
	////////////////////*支付相关开始*//////////////
	//https
	//1.1 支付是否有效
	public static final String URL_GET_PAY_INFO = SERVER_ROOTS + "game/getPayInfo";
	//1.2聚宝库check是否开通
	public static final String URL_CHECK_ALIMONTH = "https://pay.joyapi.com/single_subscribe/search";
	// 检测活动/游戏是否关闭 
	public static final String URL_CHECK_GAME_ACTIVITY = SERVER_ROOTS + "game/check";
    /**
     * Shares the game/ path of the activity check above, over HTTPS.
     */
    public static final String URL_GET_GAME_ACTIVITY = SERVER_ROOTS + "game/getActivity";
    // 获取月租状态
	public static final String URL_GET_CMMoth_LIST						 = SERVER_ROOT + "apporder/isvipmonthly";
	// 获取其它支付通道这里使用Cmgame这个字段
	public static final String GET_OTHER_PAYDATA = SERVER_ROOT + "apporder/getOtherPayData";
	//////////////////*支付相关结束*///////////////////////
	//https
	public static final String URL_GET_MAIL_LIST						 = SERVER_ROOTS + "game/getMailList";  //获取网络信息接口
	public static final String URL_COMMON_DELMAILS = SERVER_ROOTS + "game/rmMail";  //删除邮件

	//http
	public static final String URL_UPDATE_USER						     = SERVER_ROOT + "user/updateUser"; //更新用户信息接口

	//https
	//游戏个版本号请求
	public static final String URL_VERSION_CHECK						 = SERVER_ROOTS  + "game/checkVersion";
	/**
	 * Uses the plain-HTTP root even though the version check just above uses HTTPS.
	 */
	public static final String URL_GET_ASSIGN_TIME = SERVER_ROOT + "game/uidAssignTime";
	
	/*************添加硬骨版本配置URL地址*******************************/
	public static final String URL_GET_HOTRESCONFIG = SERVER_ROOTS+"Gameapi/getGameResourceHotUpdate";
	/**
	 * The resource version query goes over HTTP, while the hot-update configuration just above
	 * goes over HTTPS.
	 */
	public static final String URL_GAMEAPI_GETGAME_RESVersion = SERVER_ROOT+"Gameapi/getGameResourceVersion";
	
	//http
	//请求帮助
	public static final String URL_UPLOAD_GUIDE							 = SERVER_ROOT + "sdk/complaintMsg";

	//https
	public static final String URL_USER_LOGIN_NEW							 = SERVER_ROOTS + "user/loginCombine";

	//https
	public static final String URL_USER_LOGIN_NEW_COMMON							 = SERVER_ROOTS + "user/accountLogin";

	//http
	/* 史诗三国皮卡丘 */
	public static final String URL_GET_ZHENGBAISAI          = SERVER_ROOT + "bigbear/getZhengBaiSai/";//获取选手排名
	public static final String URL_GET_RANK_BEAR            = SERVER_ROOT + "bigbear/getAddRank";//获取积分排名
	public static final String URL_GET_RATE                 = SERVER_ROOT + "bigbear/getRate";
	public static final String URL_ADD_SCORE                = SERVER_ROOT + "bigbear/addScore/";
	public static final String URL_ADD_PK_SCORE             = SERVER_ROOT + "bigbear/addPkScore";
	public static final String URL_ADD_SCORE_BEAR           = SERVER_ROOT + "bigbear/addRankData";
	public static final String URL_ADD_SCORE_BEAR_NEW       = SERVER_ROOT + "bigbear/addRankDataNew";
	public static final String URL_XCM_SCORELIST            = SERVER_ROOT + "bigbear/getScoreList";
	public static final String URL_PK_BAOMIN                = SERVER_ROOT + "bigbear/pkBaomin";
	/**
	 * The two CDKey endpoints use the HTTPS root, unlike the rest of this group.
	 */
	public static final String URL_GET_CDKEY_GOODS          = SERVER_ROOTS + "bigbear/getCDKey";
	public static final String URL_GET_CDKEY_GOODS_NEW          = SERVER_ROOTS + "bigbear/getCDKey2";

	/* 常见接口服务集 */

	/**游戏公告接口**/
	public static final String URL_GAME_NOTICE_DATA                           = SERVER_ROOT + "game/getNotice";
	public static final String URL_GET_ALL_PARAM                              = SERVER_ROOT + "game/getAllParam";
	/**
	 * Written out in full rather than built from SERVER_ROOT, so changing the root leaves this and
	 * the next constant pointing at the old host.
	 */
	public static final String URL_GET_GAMEMODE_CONFIG                        ="http://api.joyapi.com/gamedataconfig/getGameModConf";
	public static final String URL_GAME_DYAMIC_DATA						      = "http://api.joyapi.com/gamedataconfig/get";

	/* 推送任务接口 */
	public static final String URL_GAME_SENDPUSH                              = SERVER_ROOT + "taskqueue/addPushData";
	public static final String URL_GAME_DELAYSENDPUSH                         = SERVER_ROOT + "taskqueue/addPushDataByDelayTime";
	public static final String URL_GAME_DELPUSH                               = SERVER_ROOT + "taskqueue/delPushData";

	/* Ranks 接口 */
	public static final String URL_COMMON_RANK_getRank100= SERVER_ROOT + COMMON_RANK_SCRIPT + "getR";
	/**
	 * All four rank endpoints take COMMON_RANK_SCRIPT, so renaming that prefix moves every one of
	 * them.
	 */
	public static final String URL_COMMON_RANK_getNearRank= SERVER_ROOT + COMMON_RANK_SCRIPT + "getNearRank";
	public static final String URL_COMMON_RANK_setRanks = SERVER_ROOT + COMMON_RANK_SCRIPT + "setRanks";
	public static final String URL_COMMON_RANK_getRanks= SERVER_ROOT + COMMON_RANK_SCRIPT + "getRanks";

	/* Common PVP Rank Service 接口 */
	public static final String URL_COMMON_PVP_RANK_setRank	  		= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "setRank";
	/**
	 * Every PVP rank endpoint here is SERVER_ROOT + "commonpvp/" + action, over plain HTTP.
	 */
	public static final String URL_COMMON_PVP_RANK_getRank			= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getRank";
	public static final String URL_COMMON_PVP_RANK_setArchive		= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "setArchive";
	public static final String URL_COMMON_PVP_RANK_getArchive		= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getArchive";
	public static final String URL_COMMON_PVP_RANK_getPvpRival	= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getRival";
	public static final String URL_COMMON_PVP_RANK_getNearUsers	= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "getNearUsers";
	public static final String URL_COMMON_PVP_RANK_commonInterface	= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "commonInterface";
	public static final String URL_COMMON_PVP_FILTER	= SERVER_ROOT + COMMON_PVP_RANK_SCRIPT + "filter";

	/* Arena 接口 */
	public static final String URL_GET_ARENA_LIST                      = SERVER_ROOT + "arena/list";
	public static final String URL_GET_ARENA_RIVAL                     = SERVER_ROOT + "arena/rival";
	public static final String URL_SUB_ARENA_RESULT                     = SERVER_ROOT + "arena/subPK";

	/***** 以下带https开头的接口为https，战恶魔接口  *****/

	/*账号登录和用户体系*/
	public static final String ULT_USER                                    = "user/";
	/**
	 * Built from the public ULT_USER prefix, which the heartbeat and mail endpoints below reuse.
	 */
	public static final String URL_NEW_ACCOUNT_LOGIN                        = NET_ROOT+ULT_USER + "login";
	public static final String URL_BIND_CLOUD_ARCHIVE                        = NET_ROOT+ULT_USER + "adcBind";

	//项目名称,库名
	private static final String ULT_ANDROID                                    = "ultandroid/";
	/**
	 * First archive upload, under ultandroid/; the V2 form near the top of the class lives under
	 * archive/ instead.
	 */
	public static final String URL__UPLOAD_ONLINE_ARCHIVE						= NET_ROOT + ULT_ANDROID + "setArchive";
	
	/**
	 * Download counterpart of the V2 upload, also under archive/ on the net host.
	 */
	public static final String URL_DOWNLOAD_ONLINE_ARCHIVE_V2                   = NET_ROOT + "archive/gt";
	/**获取心跳时间**/
	public static final String URL_ONLINE_HEARTBEAT							  = NET_ROOT+ULT_USER+"heartbeatV2";
	/**
	 * Uses the HTTPS API host, not the net host that URL_ONLINE_HEARTBEAT uses.
	 */
	public static final String M342_heartBeat                                 = HTTPS_SERVER_ROOT + "user/heart";
	

	/****邮件****/
	public static final String URL_ONLINE_GET_MAIL_LIST						  = NET_ROOT+ULT_USER+"mails";
	public static final String URL_ONLINE_DEL_MAIL_LIST						  = NET_ROOT+ULT_USER+"delMail";
	/**
	 * The V2 mail deletion moves from the user/ prefix to account2/.
	 */
	public static final String URL_ONLINE_DEL_MAIL_LIST_V2					  = NET_ROOT + "account2/delMail";

	/*硬骨* pvp相关排行榜相关操作 */
	public static final String URL_ADD_ONLINE_PVP_SCORE					= NET_ROOT + ULT_ANDROID + "pvp1AddScore";
	/**
	 * Second version of the PVP score upload; it differs only in its final path segment.
	 */
	public static final String URL_ADD_ONLINE_PVP_SCORE_V2				= NET_ROOT + ULT_ANDROID + "pvp1AddScore2";
	public static final String URL_GET_ONLINE_PVP_USERLIST					= NET_ROOT + ULT_ANDROID + "pvp1GetNearScoreList";
	public static final String URL_GET_ONLINE_PVP_USERDATA 			= NET_ROOT + ULT_ANDROID + "pvp1GetRival";
	public static final String URL_GET_ONLINE_PVP_RANK 					= NET_ROOT + ULT_ANDROID + "pvp1GetScoreRankList";

	/* 硬骨 */
	//上传战网时限制上锁的版本号 所有向8013上传头像名称等级的都与此设置相关
	public static final String URL_ONLINE_setAllRanks
			= NET_ROOT + ULT_ANDROID + "setAllRanks";
	/**
	 * Second version of setAllRanks under the same ultandroid/ prefix; the getter below has a
	 * single version.
	 */
	public static final String URL_ONLINE_setAllRanks_V2
            = NET_ROOT + ULT_ANDROID + "setAllRanks2";
    public static final String URL_ONLINE_getAllRanks
            = NET_ROOT+ULT_ANDROID+"getAllRanks";

	//恶魔网络战
	public static final String URL_GET_PVP_MULTI	= NET_ROOT + "pvpmulti/rank"; // 获取pvp匹配信息
	/**
	 * Sits under account/ on the net host, apart from the ultandroid/ and user/ groups.
	 */
	public static final String URL_ONLINE_RecallScore				 	 = NET_ROOT+"account/ups"; //上传个人分数接口
	//下载最高分存档接口
	public static final String URL_DOWNLOAD_ONLINE_ARCHIVE				 = NET_ROOT+ULT_ANDROID+"getArchive";
	//分享赠送充值，实物赠送，陪练模式
	public static final String URL_ONLINE_submitShareInfo                 = NET_ROOT+"Wrestlesuperman/submitShareInfo";
	public static final String URL_ONLINE_getShareInfo                  = NET_ROOT+"Wrestlesuperman/getShareInfo";
	//PVP战斗结算奖励列表
	public static final String URL_ONLINE_getPVPWarRewardList			  = NET_ROOT + "ultapp/settleRewards";
	//Uich_online(战恶魔)存档重新开始
	public static final String URL_RESET_ONLINE_ARCHIVE					= NET_ROOT + ULT_ANDROID + "resetUserArchives";
	//h5小游戏接口
	public static String getH5GameConfig(){
		// Returns a new concatenation on each call instead of a constant, so callers read the
		// value at run time and it is not inlined into them.
		return HTTPS_SERVER_ROOT + "h5minigame/hasTaskSucc";
	}
	/**
	 * Same pattern as getH5GameConfig, on the same h5minigame/ path of the HTTPS API host.
	 */
	public static String uploadH5GameEvent(){
		return HTTPS_SERVER_ROOT + "h5minigame/submitTaskProgress";
	}
	//3V3在线PK模块URL
	//添加胜场记录
	public static final String URL_3V3_ONLINE_SAVE_SCORE					= NET_ROOT + ULT_ANDROID + "pvp3AddWins";
	/**
	 * V2 form of the 3V3 win upload; only the final segment differs.
	 */
	public static final String URL_3V3_ONLINE_SAVE_SCORE_V2
            = NET_ROOT + ULT_ANDROID + "pvp3AddWins2";
	//服务器Top10排行
	public static final String URL_3V3_ONLINE_TOP10						= NET_ROOT + ULT_ANDROID + "pvp3LastGetTop10";
	//随机获取相同胜场对手
	public static final String URL_3V3_ONLINE_RandomByRange				= NET_ROOT + ULT_ANDROID + "pvp3GetRandomRival";
	//获取胜场排行
	public static final String URL_3V3_ONLINE_RANK						= NET_ROOT + ULT_ANDROID + "pvp3GetWinsRank";
	/**
	 * Already carries a query string, so any further parameters must be joined with '&' rather
	 * than '?'.
	 */
	public static final String URL_BEAR_OLD_RANK = GAMES_ROOT + "bear/index.php?m=Top";
	/**
	 * Same page as URL_BEAR_OLD_RANK with one more query parameter.
	 */
	public static final String URL_BEAR_KEFU = GAMES_ROOT + "bear/index.php?m=Top&a=kefu";

	//////////Ict换图片/////////////
	//上传图片
	public static final String URL_UPLOAD_ARCHIVE_FILE= NET_ROOT + "oss/uploading";
	//下载图片
	public static final String URL_DOWNLOAD_ARCHIVE_FILE= NET_ROOT + "oss/downloading";
	//查询图片获取的状态
	public static final String URL_GET_ARCHIVE_STATUS= NET_ROOT + "oss/check";
	//通知服务器下载成功
	public static final String URL_NOTIFY_ARCHIVE_FILE= NET_ROOT + "oss/downloadSuccessNotify";





	/**活动主页**/
	//消耗报表
    public static final String URL_ADD_GAME_CLICK_LOG = "http://netlog.joyapi.com/game/addGameClickLog";
    //开通活动相关接口
	public static final String URL_NEW_ACTIVITY = GAMES_ROOT + "activity/";
	/*********************** 以下为访问log服务器接口 *************************/
	public static final String URL_ADD_RECHARGE_LOG = "http://netlog.joyapi.com/log/addrechargelog";
	//真实环境 统一记录充值数据，次日流失率使用
	public static final String URL_ADD_RECHARGE_LOG_DB = "http://log.joyapi.com/log/logRealTime";
	//Tap 统计
	public static final String NET_SERVER_ROOT = "http://netlog.joyapi.com/";

	/**
	 * Returns the same literal on every call; because it is a method and not a constant, changing
	 * it does not require recompiling callers.
	 */
	public final static String getFlag(){
		return "account.";
	}

}
