/*
 * Sits between the two SDK facades and PlanOnlineNet, passing every call and its arguments
 * straight through and returning the network layer's reply unchanged, so any empty-string or null
 * fallback comes from PlanOnlineNet. It holds one PlanOnlineNet, built when the object is created.
 */
package com.obtalor.gamecenter.sdk.p307;

import org.json.JSONObject;

public class PlaneOnLineBiz{
	/**
	 * Public and reassignable, so other code can replace it or set it to null; getNet below covers
	 * the null case.
	 */
	public PlanOnlineNet net = new PlanOnlineNet();

	/**
	 * Rebuilds a PlanOnlineNet if net was set to null, so the forwarding methods do not call
	 * through a null field.
	 */
	private PlanOnlineNet getNet() {
		if(net == null){
			net = new PlanOnlineNet();
		}
		return net;
	}

	public String getGameParam(String gamejson) {
		return getNet().getGameParam(gamejson);
	}
	
	public String gameArchive(String gameData) {
		return getNet().gameArchive(gameData);
	}
	
	public String gameArchiveV2(String gameData,String ext){
		return getNet().gameArchiveV2(gameData,ext);
	}

	public String getgameArchive(String archive_type) {
		return getNet().getgameArchive(archive_type);
	}

	public String resetgameArchive(){
		return getNet().resetgameArchive();
	}

	public String checkHeart(){
		return getNet().checkHeart();
	}

	public String getPvpUserList() {
		return getNet().getPvpUserList();
	}

	public String getPvpUserData(String rival_id){
		return getNet().getPvpUserData(rival_id);
	}
	
	/**
	 * All arguments pass through in the same order; swapping rival_score and my_score here would
	 * send each under the other's key.
	 */
	public String addPvpScore(String is_win, String rival_score,String max_count, String my_score){
		return getNet().addPvpScore(is_win,rival_score,max_count,my_score);
	}

	public String addPvpScoreV2(String is_win, String rival_score,String max_count, String my_score,String ext){
		return getNet().addPvpScoreV2(is_win,rival_score,max_count,my_score,ext);
	}

	public String getPvpRank(String limit){
		return getNet().getPvpRank(limit);
	}

	public String get3V3RandomByRange(){
		return getNet().get3V3RandomByRange();
	}

	public String save3V3Score(String is_win,String max_count){
		return getNet().save3V3Score(is_win,max_count);
	}

	public String save3V3ScoreV2(String is_win,String max_count,String ext){
		return getNet().save3V3ScoreV2(is_win,max_count,ext);
	}

	public String get3V3Top10(){
		return getNet().get3V3Top10();
	}

	public String get3V3Rank(int limit) {
		return getNet().get3V3Rank(limit);
	}

	public String setAllRanks(String type, String value){
		return getNet().setAllRanks(type, value);
	}

	public String setAllRanksV2(String type, String value,String ext){
		return getNet().setAllRanksV2(type, value,ext);
	}

	/**
	 * The parameter is named rank_type here but fills the type key in PlanOnlineNet.getAllRanks.
	 */
	public String getAllRanks(String rank_type){
		return getNet().getAllRanks(rank_type);
	}

	public String delMailList(String mail_ids){
		return getNet().delMailList(mail_ids);
	}

	public String delMailListV2(String mail_ids,String ext){
		return getNet().delMailListV2(mail_ids,ext);
	}
	/**
	 * The only method here returning a parsed JSONObject instead of a String; it may be null when
	 * the request or the parse failed.
	 */
	public JSONObject getUserMailList(){
		return getNet().getUserMailList();
	}

	public String getPVPWarRewardList(String type){
		return getNet().getPVPWarRewardList(type);
	}

	public String UploadRecallScore(String ext,int aty_id,int score){
		return getNet().UploadRecallScore(ext,aty_id,score);
	}

	public String getgameArchiveTV2(String archive_type,String ext){
		return getNet().getgameArchiveTV2(archive_type,ext);
	}

	public String pvpMulti(){
		return getNet().pvpMulti();
	}
}
