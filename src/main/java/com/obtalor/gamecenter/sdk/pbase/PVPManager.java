/*
 * Static bridge that lets a Unity game call the IPVP server operations without blocking its
 * calling thread. The IPVP implementation comes from ImplGet on first use and is cached in
 * mPVPImpl; while the lookup returns null it is retried on each call and the request is dropped.
 * Every public method starts one new Thread, checks for an implementation, calls the matching IPVP
 * method with its arguments unchanged and passes the string result to
 * SingleAPI.sendMessageToUnity. Methods with a single callback use the two-argument form of that
 * call, while getGameParam, pvpMulti and the V2 methods name a Unity object and a method
 * separately.
 */
package com.obtalor.gamecenter.sdk.pbase;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

public class PVPManager {
    /**
     * Assigned only in getPVP and kept once non-null, so ImplGet is asked again on every call
     * until it returns an implementation.
     */
    private static IPVP mPVPImpl = null;

    /**
     * Each worker calls getPVP twice, once for the null check and once for the request, and after
     * the first non-null result both calls return the cached object.
     */
    private static IPVP getPVP() {
        if (mPVPImpl == null) {
            mPVPImpl = ImplGet.getPVP();
        }
        return mPVPImpl;
    }

    /**
     * 每次登录从服务器中获取参数回来，用于游戏初始化某些参数,如充值的档位等
     */
    public static void getGameParam(final String gameData, final String callback, final String method_name) {
        new Thread() {
            @Override
            public void run() {
                // With no IPVP implementation the thread ends quietly and Unity never gets a reply
                // for this request, and the same holds in every method below.
                if (getPVP() == null) {
                    return;
                }
                String data = getPVP().getGameParamData(gameData);
                // callback fills the object-name slot of the three-argument sendMessageToUnity and
                // method_name the method slot.
                SingleAPI.sendMessageToUnity(callback, method_name, data);
            }
        }.start();
    }

    /**
     * 将游戏存档存储到服务器
     */
    public static void gameArchiveT(final String gameData, final String callback) {
        // Each call starts its own thread, so two saves issued back to back run at the same time
        // and their replies may reach Unity in either order.
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().gameArchive(gameData);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 将游戏存档存储到服务器----版本2
     */
    public static void gameArchiveTV2(final String gameData,final String ext, final String ObjectName, final String CallbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // ext is forwarded untouched to gameArchiveV2, and the reply goes to the
                // CallbackName method of ObjectName instead of a single callback string.
                String ret = getPVP().gameArchiveV2(gameData,ext);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * 从服务器获取游戏存档
     */
    public static void getgameArchiveT(final String archiveType, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().getgameArchive(archiveType);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }
    
    /**
     * 从服务器获取游戏存档----版本2
     */
    public static void getgameArchiveTV2(final String archiveType,final String ext, final String ObjectName, final String CallbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().getgameArchiveTV2(archiveType,ext);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }
    
    /**
     * 重置服务器中的游戏存档
     */
    public static void resetgameArchiveT(final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().resetgameArchive();
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 获取玩家排行榜
     */
    public static void getPvpUserListT(final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // The leaderboard request takes no arguments, and its result string is sent as
                // returned, with no null or empty check.
                String ret = getPVP().getPvpUserList();
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 根据user_id，获取对手数据
     */
    public static void getPvpUserDataT(final String rivalUid, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // rivalUid selects the opponent whose data is returned, and it is not checked for
                // null or empty here.
                String ret = getPVP().getPvpUserData(rivalUid);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 根据上传成绩，玩家积分总和 is_win 1胜利，2失败 rival_score 对手分数 max_count 连胜次数我的分数
     */
    public static void addPvpScoreT(final String isWin, final String rivalScore, final String maxCount,
            final String myScore, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // No parsing or range check happens here: the four strings, for example "1",
                // "120", "3", "150" for a win against a 120-point rival on a three-win streak,
                // reach addPvpScore exactly as Unity sent them.
                String ret = getPVP().addPvpScore(isWin, rivalScore, maxCount, myScore);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 根据上传成绩，玩家积分总和 is_win 1胜利，2失败 rival_score 对手分数 max_count 连胜次数我的分数----版本2
     */
    public static void addPvpScoreTV2(final String isWin, final String rivalScore, final String maxCount,
            final String myScore,final String ext, final String ObjectName, final String CallbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // Takes the same four values as addPvpScoreT plus ext, and replies by object name
                // and method name.
                String ret = getPVP().addPvpScoreV2(isWin, rivalScore, maxCount, myScore,ext);
                SingleAPI.sendMessageToUnity(ObjectName, CallbackName, ret);
            }
        }.start();
    }

    /**
     * 获取pvp排行
     */
    public static void getPvpRankT(final String limit, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // limit stays a string here, unlike get3V3RankT, which takes an int.
                String ret = getPVP().getPvpRank(limit);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 获取用户随机排名
     */
    public static void get3V3RandomByRangeT(final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().get3V3RandomByRange();
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 上传胜利与失败
     */
    public static void save3V3ScoreT(final String isWin, final String maxCount, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // isWin and maxCount are forwarded as strings, and this 3v3 save sends only these
                // two values, with no score.
                String ret = getPVP().save3V3Score(isWin, maxCount);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 上传胜利与失败-----版本2
     */
    public static void save3V3ScoreTV2(final String isWin, final String maxCount,final String ext, final String ObjectName, final String CallbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // ext is the only addition over save3V3ScoreT, and the reply is addressed by
                // object name and method name.
                String ret = getPVP().save3V3ScoreV2(isWin, maxCount,ext);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * 获取前10名数据
     */
    public static void get3V3Top10T(final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().get3V3Top10();
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * limit is passed unchanged to IPVP.get3V3Rank.
     */
    public static void get3V3RankT(final int limit, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().get3V3Rank(limit);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * Fetches the reward list for the given type on a new thread and relays it to callback, with
     * the same null-implementation behaviour as the methods above.
     */
    public static void getPVPWarRewardListT(final String type, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().getPVPWarRewardList(type);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 更新所有或排行的分数
     */
    public static void setAllRanksT(final String rivalUids, final String grades, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // rivalUids and grades are two separate strings passed side by side, and any
                // pairing between their entries is left to the IPVP implementation.
                String ret = getPVP().setAllRanks(rivalUids, grades);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 更新所有或排行的分数-----版本2
     */
    public static void setAllRanksTV2(final String rivalUids, final String grades,final String ext, final String ObjectName, final String CallbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // Like setAllRanksT with ext added, and it replies to the CallbackName method of
                // ObjectName.
                String ret = getPVP().setAllRanksV2(rivalUids, grades,ext);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * 获取所有或排行的分数
     */
    public static void getAllRanksT(final String type, final String callback) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                String ret = getPVP().getAllRanks(type);
                SingleAPI.sendMessageToUnity(callback, ret);
            }
        }.start();
    }

    /**
     * 每次登录从服务器中获取参数回来，用于游戏初始化某些参数
     */
    public static void pvpMulti(final String objectName, final String callbackName) {
        new Thread() {
            @Override
            public void run() {
                if (getPVP() == null) {
                    return;
                }
                // Takes no game data, unlike getGameParam, and answers through objectName and
                // callbackName.
                String ret = getPVP().pvpMulti();
                SingleAPI.sendMessageToUnity(objectName, callbackName, ret);
            }
        }.start();
    }

}
