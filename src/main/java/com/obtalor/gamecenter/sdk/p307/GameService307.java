/*
 * Serves the account-level game calls (heartbeat, mail list and deletion, recall score upload) by
 * handing each to a PlaneOnLineBiz, which forwards to PlanOnlineNet for the HTTP post; every
 * method returns that result unchanged.
 */
package com.obtalor.gamecenter.sdk.p307;

import com.obtalor.gamecenter.sdk.pbase.IGameService;

import org.json.JSONObject;

public class GameService307 implements IGameService {
	private PlaneOnLineBiz mPlaneOnlineBiz = null;

	/**
	 * Built on the first call and reused after, so all calls on one instance share a single
	 * PlaneOnLineBiz.
	 */
	private PlaneOnLineBiz getPlaneOnLineBiz() {
		if (mPlaneOnlineBiz == null) {			
			mPlaneOnlineBiz = new PlaneOnLineBiz();
		}		
		return mPlaneOnlineBiz;
	}

	@Override
	public String checkHeart() {
		return getPlaneOnLineBiz().checkHeart();
	}

	@Override
	public String delMailList(String mail_ids) {
		return getPlaneOnLineBiz().delMailList(mail_ids);
	}

	@Override
	public String delMailListV2(String mail_ids,String ext) {
		return getPlaneOnLineBiz().delMailListV2(mail_ids,ext);
	}

	@Override
	public JSONObject getUserMailList() {	
		return getPlaneOnLineBiz().getUserMailList();
	}


	@Override
	public String UploadRecallScore(String ext,int aty_id,int score) {
		return getPlaneOnLineBiz().UploadRecallScore(ext,aty_id,score);
	}
}
