/*
 * Implements IPVP for this game: archive, PvP, 3v3 and rank calls each forward their arguments
 * unchanged to one lazily created AccNet and return its string. pvpMulti is the exception and
 * answers null without a request. V2 variants differ only by the extra ext argument, which is
 * passed through.
 */
package com.obtalor.gamecenter.sdk.p50011;

import com.obtalor.gamecenter.sdk.p50011.acc.AccNet;
import com.obtalor.gamecenter.sdk.pbase.IPVP;

/** 50011游戏 */
public class PVP50011 implements IPVP {
    private AccNet _net;
    /**
     * Creates the AccNet on first call and reuses it afterwards.
     */
    private AccNet getNet() {
        if (_net == null) {
            _net = new AccNet();
        }
        return _net;
    }

    @Override
    public String getGameParamData(String gamejson) {
        // Maps to AccNet.getGameParam, whose name differs from this method's.
        return getNet().getGameParam(gamejson);
    }

    @Override
    public String gameArchive(String gameData) {
        return getNet().gameArchive(gameData);
    }

    @Override
    public String gameArchiveV2(String gameData, String ext) {
        return getNet().gameArchiveV2(gameData, ext);
    }

    @Override
    public String getgameArchive(String archive_type) {
        return getNet().getgameArchive(archive_type);
    }

    @Override
    public String getgameArchiveTV2(String archive_type, String ext) {
        return getNet().getgameArchiveTV2(archive_type, ext);
    }

    /**
     * Returns null with no AccNet call, so callers get no reply text.
     */
    @Override
    public String pvpMulti() {
        return null;
    }

    @Override
    public String resetgameArchive() {
        return getNet().resetgameArchive();
    }

    @Override
    public String getPvpUserList() {
        return getNet().getPvpUserList();
    }

    @Override
    public String getPvpUserData(String rival_id) {
        return getNet().getPvpUserData(rival_id);
    }

    /**
     * Scores and flags stay strings. They are not parsed or checked here.
     */
    @Override
    public String addPvpScore(String is_win, String rival_score, String max_count, String my_score) {
        return getNet().addPvpScore(is_win, rival_score, max_count, my_score);
    }

    @Override
    public String addPvpScoreV2(String is_win, String rival_score, String max_count, String my_score,
            String ext) {
        return getNet().addPvpScoreV2(is_win, rival_score, max_count, my_score, ext);
    }

    @Override
    public String getPvpRank(String limit) {
        return getNet().getPvpRank(limit);
    }

    @Override
    public String get3V3RandomByRange() {
        return getNet().get3V3RandomByRange();
    }

    @Override
    public String save3V3Score(String is_win, String max_count) {
        return getNet().save3V3Score(is_win, max_count);
    }

    @Override
    public String save3V3ScoreV2(String is_win, String max_count, String ext) {
        return getNet().save3V3ScoreV2(is_win, max_count, ext);
    }

    @Override
    public String get3V3Top10() {
        return getNet().get3V3Top10();
    }

    @Override
    public String getPVPWarRewardList(String type) {
        return getNet().getPVPWarRewardList(type);
    }

    /**
     * limit is an int here but a string in getPvpRank. Each is passed on as given.
     */
    @Override
    public String get3V3Rank(int limit) {
        return getNet().get3V3Rank(limit);
    }

    @Override
    public String setAllRanks(String type, String value) {
        return getNet().setAllRanks(type, value);
    }

    @Override
    public String setAllRanksV2(String type, String value, String ext) {
        return getNet().setAllRanksV2(type, value, ext);
    }

    @Override
    public String getAllRanks(String type) {
        return getNet().getAllRanks(type);
    }
}
