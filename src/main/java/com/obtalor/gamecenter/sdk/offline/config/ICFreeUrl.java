package com.obtalor.gamecenter.sdk.offline.config;

/**
 * IC 卡用户专用URL模块
 * 
 *
 */
public class ICFreeUrl {

	
	/**
	 * Base for every constant in this class. It must keep its trailing slash because the paths
	 * below are appended with no separator, e.g. "rnk/as".
	 */
	private final static String SERVER_ROOTS = "https://lcfree.joyapi.com/";//正式地址
	
	
	/**
	 * 提交高分
	 * 参数 :
	 * uid --用户id , score -- 分数  maxValue -- 最大值, minValue --最小值, token,verify 详见 {@link CloudProcessAPI.addSubParams}
	 */
	public static final String URL_ICFREE_SUBMITSCORE = SERVER_ROOTS + "rnk/as";
	
	/**
	 * 获取排行榜（前100名）
	 * 参数 ：
	 * 
	 * */
	public static final String URL_ICFREE_GETRANK = SERVER_ROOTS + "rnk/gr";
	
	/**
	 * 获取和自己得分接近的排行
	 * 参数 ：
	 * 
	 * 
	 * */
	public static final String URL_ICFREE_GETNEARRANK = SERVER_ROOTS + "rnk/rr";
	
	/**
	 * 修改个人积分
	 *  参数 ：
	 * 	uid --用户id , score -- 分数  maxValue -- 最大值, minValue --最小值, token
	 */
	public static final String URL_ICFREE_INCREASESCORE = SERVER_ROOTS + "rnk/is";

	/**
	 * 获取排行榜配置
	 *  参数 ：
	 * 	uid 
	 */
	public static final String URL_ICFREE_GETCONF = SERVER_ROOTS + "rnk/lr";

}
