/*
 * Posts create, claim and list requests for red packets, with their addresses written inline, and
 * returns the response text. Each argument is put into the JSON body as the given string,
 * unchecked. Any exception is printed and turned into "".
 */
package com.obtalor.sdk.redpacket;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.json.JSONObject;

class RedPacketNet {

	/**
	 * 发红包
	 */
	public String sendRedPacket(String type, String total, String num, String valid_time, String get_packet_uid, String alliance_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("type", type);
			params.put("total", total);
			params.put("num", num);
			params.put("valid_time", valid_time);
			params.put("get_packet_uid", get_packet_uid);
			params.put("alliance_id", alliance_id);
			// All six fields go out as strings exactly as passed in.
			return HttpClientUtil.postJSON("https://accapi.backend.example/redpacket/create", params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 领红包
	 */
	public String receiveRedPacket(String alliance_id, String red_packet_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("alliance_id", alliance_id);
			params.put("red_packet_id", red_packet_id);
			return HttpClientUtil.postJSON("https://accapi.backend.example/redpacket/get", params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 获取可领取红包列表
	 */
	public String getRedPacketList(String alliance_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("alliance_id", alliance_id);
			return HttpClientUtil.postJSON("https://accapi.backend.example/redpacket/getList", params);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
