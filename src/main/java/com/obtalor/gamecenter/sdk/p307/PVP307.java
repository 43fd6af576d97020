/*
 * Implements the PVP interface (game parameters, archives, 1v1 and 3v3 scores, ranks and reward
 * lists) by delegating each method to one lazily built PlaneOnLineBiz, which in turn calls
 * PlanOnlineNet. No method here adds logic: the String each returns is whatever the network layer
 * returned, including the empty string it yields on failure. This instance keeps its own
 * PlaneOnLineBiz, separate from the one GameService307 holds.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.pbase.IPVP;

public class PVP307 implements IPVP{
	private PlaneOnLineBiz mPlaneOnlineBiz = null;

	/**
	 * Creates the delegate only when a method first runs, then returns the same one for every
	 * later call.
	 */
	private PlaneOnLineBiz getPlaneOnLineBiz() {
		if (mPlaneOnlineBiz == null) {			
			mPlaneOnlineBiz = new PlaneOnLineBiz();
		}		
		return mPlaneOnlineBiz;
	}

	@Override
	public String getGameParamData(String gamejson) {
		return getPlaneOnLineBiz().getGameParam(gamejson);
	}

	@Override
	public String gameArchive(String gameData) {
		return getPlaneOnLineBiz().gameArchive(gameData);
	}

	@Override
	public String gameArchiveV2(String gameData,String ext) {
		return getPlaneOnLineBiz().gameArchiveV2(gameData,ext);
	}


	@Override
	public String getgameArchive(String archive_type) {
		return getPlaneOnLineBiz().getgameArchive(archive_type);
	}

	@Override
	public String getgameArchiveTV2(String archive_type,String ext){
	 	return getPlaneOnLineBiz().getgameArchiveTV2(archive_type,ext);
	}

	@Override
	public String pvpMulti(){
			return getPlaneOnLineBiz().pvpMulti();
	}
	
	@Override
	public String resetgameArchive() {
		return getPlaneOnLineBiz().resetgameArchive();
	}

	@Override
	public String getPvpUserList(){
		return getPlaneOnLineBiz().getPvpUserList();
	}
	
	@Override
	public String getPvpUserData(String rival_id){
		return getPlaneOnLineBiz().getPvpUserData(rival_id);
	}
	
	@Override
	public String addPvpScore(String is_win, String rival_score,
			String max_count, String my_score) {		
		return getPlaneOnLineBiz().addPvpScore(is_win,rival_score,max_count,my_score);
	}

	@Override
	public String addPvpScoreV2(String is_win, String rival_score,String max_count, String my_score,String ext) {
		return getPlaneOnLineBiz().addPvpScoreV2(is_win,rival_score,max_count,my_score,ext);
	}

	
	@Override
	public String getPvpRank(String limit) {	
		return getPlaneOnLineBiz().getPvpRank(limit);
	}

	@Override
	public String get3V3RandomByRange(){	
		return getPlaneOnLineBiz().get3V3RandomByRange();
	}
	
	@Override
	public String save3V3Score(String is_win,String max_count){
		return getPlaneOnLineBiz().save3V3Score(is_win,max_count);
	}

	@Override
	public String save3V3ScoreV2(String is_win,String max_count,String ext){
		return getPlaneOnLineBiz().save3V3ScoreV2(is_win,max_count,ext);
	}

	@Override
	public String get3V3Top10() {
			return getPlaneOnLineBiz().get3V3Top10();
	}

	@Override
	public String getPVPWarRewardList(String type){
		return getPlaneOnLineBiz().getPVPWarRewardList(type);
	}

	@Override
	public String get3V3Rank(int limit) {
		return getPlaneOnLineBiz().get3V3Rank(limit);
	}
	
	@Override
	public String setAllRanks(String type, String value){
	 	return getPlaneOnLineBiz().setAllRanks(type,value);
	}

	@Override
	public String setAllRanksV2(String type, String value,String ext){
	 	return getPlaneOnLineBiz().setAllRanksV2(type,value,ext);
	}

	@Override
	public String getAllRanks(String type) {
		return getPlaneOnLineBiz().getAllRanks(type);
	}
	
}
