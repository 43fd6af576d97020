/*
 * Server operations for saves, PvP and 3v3 rankings that PVPManager calls on worker threads, and
 * each returns a string that PVPManager forwards to Unity. Several methods come in pairs, where
 * the V2 form adds an ext argument, and PVPManager's V2 wrappers use those forms and reply to an
 * object name plus a method name.
 */
package com.obtalor.gamecenter.sdk.pbase;

public interface IPVP {
    // 每次登录从服务器中获取参数回来，用于游戏初始化某些参数,如充值的档位等
    // 第一个参数是游戏正常登录后返回的string类型数据，如果没有的话，可以直接传"" 注意不要传null
    public String getGameParamData(String gamedata);

    // 将游戏存档存储到服务器
    public String gameArchive(String gameData);

    // 将游戏存档存储到服务器--版本2
    public String gameArchiveV2(String gameData, String ext);

    // 从服务器获取游戏存档
    public String getgameArchive(String archiveType);
    
    // 从服务器获取游戏存档---版本2
    public String getgameArchiveTV2(String archive_type, String ext);

    // 重置服务器中的游戏存档
    public String resetgameArchive();

    // 获取玩家排行榜
    public String getPvpUserList();

    // 根据user_id，获取对手数据
    public String getPvpUserData(String rival_uid);

    // 根据上传成绩，玩家积分总和 is_win 1胜利，2失败 rival_score 对手分数 max_count 连胜次数我的分数
    public String addPvpScore(String isWin, String rival_score, String max_count, String my_score);
    
    // 根据上传成绩，玩家积分总和 is_win 1胜利，2失败 rival_score 对手分数 max_count 连胜次数我的分数----版本2
    public String addPvpScoreV2(String isWin, String rival_score, String max_count, String my_score,String ext);

    // 获取pvp排行
    public String getPvpRank(String limit);

    public String get3V3RandomByRange(); // 获取用户随机排名
    
    // 上传胜利与失败
    public String save3V3Score(String isWin, String maxCount);
    
    // 上传胜利与失败---版本2
    public String save3V3ScoreV2(String isWin, String maxCount,String ext);

    public String get3V3Top10(); // 获取前10名数据
    
    /**
     * limit arrives as an int from PVPManager.get3V3RankT, whereas getPvpRank takes its limit as a
     * string.
     */
    public String get3V3Rank(int limit);

    /**
     * type is passed as given by PVPManager.getPVPWarRewardListT, and the result goes to Unity
     * unchanged.
     */
    public String getPVPWarRewardList(String type);

    public String setAllRanks(String rivalUids, String grades); // 更新所有或排行的分数
    
    public String setAllRanksV2(String rivalUids, String grades,String ext); // 更新所有或排行的分数----版本2

    public String getAllRanks(String type); // 获取所有或排行的分数

    // 每次登录从服务器中获取参数回来，用于游戏初始化某些参数
    public String pvpMulti();
}
