/*
 * Implements IGameService for this game by passing each call unchanged to one AccNet and returning
 * its result.
 */
package com.obtalor.gamecenter.sdk.p50011;

import com.obtalor.gamecenter.sdk.p50011.acc.AccNet;
import com.obtalor.gamecenter.sdk.pbase.IGameService;

import org.json.JSONObject;

/** 50011游戏 */
public class GameService50011 implements IGameService {
    private AccNet _net;
    /**
     * Creates the AccNet on first use and reuses it for every later call on this instance.
     */
    private AccNet getNet() {
        if (_net == null) {
            _net = new AccNet();
        }
        return _net;
    }

    @Override
    public String checkHeart() {
        return getNet().checkHeart();
    }

    @Override
    public String delMailList(String mail_ids) {
        return getNet().delMailList(mail_ids);
    }

    @Override
    public String delMailListV2(String mail_ids, String ext) {
        return getNet().delMailListV2(mail_ids, ext);
    }

    @Override
    public JSONObject getUserMailList() {
        return getNet().getUserMailList();
    }

    @Override
    public String UploadRecallScore(String ext, int aty_id, int score) {
        return getNet().UploadRecallScore(ext, aty_id, score);
    }
}
