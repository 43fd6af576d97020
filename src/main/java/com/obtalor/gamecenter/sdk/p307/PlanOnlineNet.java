/*
 * Builds a JSON body for each game-center request, posts it to a fixed endpoint and hands back the
 * server's reply as text. Most plain methods go through HttpClientUtil.postJSON, and two mail
 * methods go through postValid; most methods taking an ext value, plus pvpMulti, post through
 * HttpClientSupport.postL, while UploadRecallScore sends its ext through postJSON. No method lets
 * an exception escape: each catches it, prints the stack trace and falls back to an empty string,
 * except the three mail methods, which fall back to null. The class has no fields, so nothing
 * carries over between calls.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

public class PlanOnlineNet {
	
	/**
	 * gamejson is sent as a string value under user_data, not as a nested JSON object; failures
	 * are logged through the SDK's Log helper rather than e.printStackTrace.
	 */
	public String getGameParam(String gamejson) {
		JSONObject paramsdata = new JSONObject();  
		try {
			paramsdata.put("user_data",gamejson);
			return HttpClientUtil.postJSON("https://netapi.gamecenter.example/ultandroid/getGameParam", paramsdata);
		} catch (Exception e) {
				Log.printStackTrace(e);
		}
		return "";
	}
	
	public String gameArchive(String gameData) {
		try {
		JSONObject params = new JSONObject();
		params.put("data", gameData);
		return HttpClientUtil.postJSON("https://netapi.gamecenter.example/ultandroid/setArchive", params);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return "";
	}
	public String gameArchiveV2(String gameData,String ext) {
		try {
			JSONObject params = new JSONObject();
			params.put("data", gameData);
			params.put("ext", ext);
			String url = "https://netapi.gamecenter.example/archive/st";
			
			return HttpClientSupport.postL(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String getgameArchive(String archive_type) {
		try {
		JSONObject params = new JSONObject();
		params.put("archive_type", archive_type);
		return HttpClientUtil.postJSON("https://netapi.gamecenter.example/ultandroid/getArchive", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Passes null instead of a JSONObject as the body, so what goes on the wire depends on how
	 * postJSON handles a null body.
	 */
	public String resetgameArchive() {
		try {
			return HttpClientUtil.postJSON("https://netapi.gamecenter.example/ultandroid/resetUserArchives",null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String checkHeart() {
		try {
			JSONObject params = new JSONObject();
			
			// The class lookup only decides whether the inner put runs; a missing class throws
			// ClassNotFoundException, which is caught here so the heartbeat still goes out.
			try {
				Class.forName("com.obtalor.PaymentSdkV2.model.PlatformVIVO1");
				params.put("missOrder", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Set again outside the lookup, so missOrder is "1" in every heartbeat whether or not
			// the class was found.
			params.put("missOrder", "1");
			return HttpClientUtil.postJSON("https://netapi.gamecenter.example/user/heartbeatV2", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String delMailList(String mail_ids) {
		try {
			JSONObject paramsdata = new JSONObject();
			paramsdata.put("mail_ids",mail_ids);
			// Uses postValid, not postJSON; on an exception the method returns null, so callers
			// must check for null before using the reply.
			return HttpClientUtil.postValid("https://netapi.gamecenter.example/user/delMail", paramsdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String delMailListV2(String mail_ids,String ext) {
		try {
			JSONObject paramsdata = new JSONObject();
			paramsdata.put("mail_ids",mail_ids);
			paramsdata.put("ext", ext);
			return HttpClientSupport.postL("https://netapi.gamecenter.example/account2/delMail", paramsdata);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses the reply into a JSONObject; a reply that is not a valid JSON object makes the
	 * constructor throw, which is caught and turned into a null return, as is any failure of the
	 * post itself.
	 */
	public JSONObject getUserMailList() {
		try {
			JSONObject paramsdata = new JSONObject();
			String data = HttpClientUtil.postValid("https://netapi.gamecenter.example/user/mails", paramsdata);
			return new JSONObject(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getPvpUserList() {
		try {								

			// Sends null as the body; get3V3RandomByRange and get3V3Top10 do the same for their
			// parameterless calls.
			return HttpClientUtil.postJSON("https://netapi.gamecenter.example/ultandroid/pvp1GetNearScoreList", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getPvpUserData(String rival_id) {
		try {
			JSONObject params = new JSONObject();
			params.put("rival_id", rival_id);
			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/pvp1GetRival", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * All four values are put as strings, so is_win and the scores reach the server as JSON
	 * strings rather than numbers or booleans.
	 */
	public String addPvpScore(String is_win, String rival_score,
			String max_count, String my_score) {
		try {
			JSONObject params = new JSONObject();
			params.put("is_win", is_win);
			params.put("rival_score", rival_score);
			params.put("max_count", max_count);
			params.put("my_score", my_score);

			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/pvp1AddScore", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same fields as addPvpScore plus ext, posted to a separate endpoint through postL.
	 */
	public String addPvpScoreV2(String is_win, String rival_score,String max_count, String my_score,String ext) {
		try {
			JSONObject params = new JSONObject();
			params.put("is_win", is_win);
			params.put("rival_score", rival_score);
			params.put("max_count", max_count);
			params.put("my_score", my_score);
			params.put("ext",ext);

			return HttpClientSupport.postL( 
					"https://netapi.gamecenter.example/ultandroid/pvp1AddScore2", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getPvpRank( String limit) {
		try {
			JSONObject params = new JSONObject();
			params.put("limit",limit);
			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/pvp1GetScoreRankList", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String get3V3RandomByRange() {
		try {						
			return HttpClientUtil.postJSON("https://netapi.gamecenter.example/ultandroid/pvp3GetRandomRival", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String save3V3Score(String is_win,String max_count) {
		try {
			JSONObject params = new JSONObject();
			params.put("is_win", is_win);
			params.put("max_count", max_count);
		
			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/pvp3AddWins", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String save3V3ScoreV2(String is_win,String max_count,String ext) {
		try {
			JSONObject params = new JSONObject();
			params.put("is_win", is_win);
			params.put("max_count", max_count);
			params.put("ext",ext);

			return HttpClientSupport.postL(
					"https://netapi.gamecenter.example/ultandroid/pvp3AddWins2", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String get3V3Top10() {
		try {
			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/pvp3LastGetTop10", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Converts the int to a string before sending, so a limit of 10 goes out as "10", matching how
	 * getPvpRank sends its limit.
	 */
	public String get3V3Rank( int limit) {
		try {
			JSONObject params = new JSONObject();
			params.put("limit", "" + limit);
			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/pvp3GetWinsRank", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public String setAllRanks(String type,String value){
		try {
			JSONObject params = new JSONObject();
			params.put("type", type);
			params.put("value", value);

			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/setAllRanks", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same type and value as setAllRanks plus ext, sent through postL to its own endpoint.
	 */
	public String setAllRanksV2(String type,String value,String ext){
		try {
			JSONObject params = new JSONObject();
			params.put("type", type);
			params.put("value", value);
			params.put("ext", ext);

			String url = "https://netapi.gamecenter.example/ultandroid/setAllRanks2";

			return HttpClientSupport.postL(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getAllRanks( String type) {
		try {
			JSONObject params = new JSONObject();
			params.put("type", type);

			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultandroid/getAllRanks", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getPVPWarRewardList(String type) {
		try {
			JSONObject params = new JSONObject();
			params.put("type", type);

			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/ultapp/settleRewards", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Unlike the string fields elsewhere, aty_id and score are put as ints, so they reach the
	 * server as JSON numbers; ext here still goes through postJSON.
	 */
	public String UploadRecallScore(String ext,int aty_id,int score) {
		try {
			JSONObject params = new JSONObject();
			params.put("ext", ext);
			params.put("aty_id", aty_id);
			params.put("score",score);

			return HttpClientUtil.postJSON(
					"https://netapi.gamecenter.example/account/ups", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getgameArchiveTV2(String archive_type,String ext){
		try {
			JSONObject params = new JSONObject();
			params.put("archive_type", archive_type);
			params.put("ext",ext);

			return HttpClientSupport.postL(
					"https://netapi.gamecenter.example/archive/gt", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sends an empty JSONObject rather than null, unlike the parameterless calls that use
	 * postJSON.
	 */
	public String pvpMulti(){
		try {
			JSONObject params = new JSONObject();

			String url = "https://netapi.gamecenter.example/pvpmulti/rank";
			return HttpClientSupport.postL(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
