/*
 * Prop endpoint addresses; each one appends a path to the single SERVER_ROOT, so changing that
 * root moves all four endpoints.
 */
package com.obtalor.sdk.prop;

class UrlConfig {

	private static final String SERVER_ROOT = "https://accapi.backend.example/";

	public static final String URL_GET_PROP_NUM = SERVER_ROOT + "prop_v2/getNum";

	public static final String URL_BUY_PROP = SERVER_ROOT + "prop_v2/buy";
	
	public static final String URL_BUY_PROP2 = SERVER_ROOT + "prop_v2/buy2";

	public static final String URL_GET_PROP_LIST = SERVER_ROOT + "prop_v2/propList";
}
