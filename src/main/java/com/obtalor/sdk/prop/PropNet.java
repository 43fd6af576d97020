/*
 * Turns each prop request into a JSON body, posts it to an address from UrlConfig, and returns the
 * response text. Every exception is printed and becomes "", so callers always get a string back.
 * buyProp2 posts through HttpClientSupport.postL, while the other three use
 * HttpClientUtil.postJSON.
 */
package com.obtalor.sdk.prop;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

class PropNet {

	/**
	 * 获取用户道具拥有的数量
	 */
	public String getPropNum(String point_type) {
		JSONObject params = new JSONObject();
		try {
			params.put("point_type", point_type);
			return HttpClientUtil.postJSON(UrlConfig.URL_GET_PROP_NUM, params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}


	/**
	 * 购买用户道具
	 *
	 * @param prop_id 道具ID
	 */
	public String buyProp(String prop_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("prop_id", prop_id);
			// Both buy requests send type as the fixed string "4".
			params.put("type", "4");
			return HttpClientUtil.postJSON(UrlConfig.URL_BUY_PROP, params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}


	/**
	 * 购买用户道具
	 *
	 * @param prop_id 道具ID
	 */
	public String buyProp2(String prop_id, String ext) {
		JSONObject params = new JSONObject();
		try {
			params.put("prop_id", prop_id);
			params.put("type", "4");
			params.put("ext", ext);
			return HttpClientSupport.postL(UrlConfig.URL_BUY_PROP2, params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}


	/**
	 * 获取道具列表
	 */
	public String getPropList() {
		JSONObject params = new JSONObject();
		try {
			// The list request sends an empty JSON object as its body.
			return HttpClientUtil.postJSON(UrlConfig.URL_GET_PROP_LIST, params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
