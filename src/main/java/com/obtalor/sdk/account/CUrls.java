/*
 * Holds the endpoint address used for the account blacklist check.
 */
package com.obtalor.sdk.account;

public class CUrls {
	private static final String URL_ROOT = "https://api.gamesvc.example/api/blacklist/";

	/**黑名单检测接口链接*/
	public static final String URL_GAME_CHECK_BLACKLIST = URL_ROOT + "ck";
}
