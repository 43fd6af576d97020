/*
 * IGameService implementation where only the mail calls do work, delegating to the PlaneBiz
 * singleton; the rest return fixed values.
 */
package com.obtalor.gamecenter.sdk;

import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.pbase.IGameService;

import org.json.JSONObject;

public class GameServiceCommon implements IGameService{

    @Override
    public JSONObject getUserMailList() {
        return PlaneBiz.getInstance().getMailList();
    }

    @Override
    public String delMailList(String mail_ids) {
        return PlaneBiz.getInstance().delMailList(mail_ids);
    }

    /**
     * Returns null, while UploadRecallScore returns an empty string, so callers must handle both.
     */
    @Override
    public String checkHeart() {
        return null;
    }

    @Override
    public String UploadRecallScore(String ext,int aty_id,int score){
        return "";
    }

    @Override
    public String delMailListV2(String mail_ids,String ext){
        return null;
    }

}
