/*
 * Forwards many game-service requests to one PlanNet object and returns its replies unchanged. It
 * also works out locally whether this launch is a new install, an upgrade or a normal start. Every
 * forwarding method goes through getNet(), which rebuilds PlanNet if the public net field was
 * cleared. getLoginType compares the app id, version code and channel id saved in the
 * "login_type_file" preferences with the current ones. It rewrites the saved values whenever the
 * result is not a normal login, so the next call on the same build reports 0.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.net.PlanNet;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import org.json.JSONObject;

public class PlaneBiz {
    /**
     * Created eagerly; getInstance rebuilds it only if this field was set to null.
     */
    private static PlaneBiz _instance = new PlaneBiz();
    /**
     * Public, so other code can replace or clear it; getNet handles the null case.
     */
    public PlanNet net;
    /**
     * Codes returned by getLoginType. The new-install code 3 comes after the two upgrade codes,
     * not first.
     */
    private static final int NORMAL_LOGIN_TYPE = 0;
    private static final int FIRST_LOGIN_TYPE = 3;// 第一次登陆
    private static final int SAME_CHANNELID_UPDATE_TYPE = 1;
    private static final int DIFFERENT_CHANNELID_UPDATE_TYPE = 2;

    public static PlaneBiz getInstance() {
        if (_instance == null) {
            _instance = new PlaneBiz();
        }
        return _instance;
    }

    private PlaneBiz() {
        net = new PlanNet();
    }

    /**
     * Recreates PlanNet on demand so the forwarding methods never call through a null field.
     */
    private PlanNet getNet() {
        if (net == null) {
            net = new PlanNet();
        }
        return net;
    }

    /**
     * 账号举报
     */
    public String uploadComplaintinfo(String msg) {
        // Returns PlanNet's string reply unchanged, like the other forwarding methods below.
        return getNet().uploadComplaintinfo(msg);
    }


    /**
     * 查询是否在包月期间
     */
    public String getMonthList() {
        return getNet().getMonthList();
    }

    /**
     * Of the two overloads, the one-argument form calls PlanNet's one-argument getCDKey rather
     * than passing a default ext.
     */
    public String getCDKey(String cdkey) {
        return getNet().getCDKey(cdkey);
    }

    public String getCDKey(String cdkey, String ext) {
        return getNet().getCDKey(cdkey, ext);
    }

    public String getTotelPrice(String starttime, String endtime) {
        return getNet().getTotelPrice(starttime, endtime);
    }

    public String getRate(String score) {
        return getNet().getRate(score);
    }

    public String addRankData(String score) {
        return getNet().addRankData(score);
    }

    public String getAddRank(String type) {
        return getNet().getAddRank(type);
    }

    public String addRechargeLog(String score) {
        return getNet().addRechargeLog(score);
    }

    public String pkBaomin(String type) {
        return getNet().pkBaomin(type);
    }

    public String addPkScore(String score) {
        return getNet().addPkScore(score);
    }

    /**
     * 根据APPID+渠道：判断该应用是否是新装、升级还是正常登陆
     *
     * @return 应用是新装、升级还是正常登陆 0：正常登陆，1:相同渠道下升级，2：不同渠道下升级, 3:新装
     */
    public int getLoginType() {
        // Stays 0 if an exception occurs before a type is chosen, for example when getPackageInfo
        // cannot find the package.
        int curType = NORMAL_LOGIN_TYPE;
        try {
            SharedPreferences sp = SdkAPI.getContext().getSharedPreferences("login_type_file", Context.MODE_PRIVATE);
            int appId = sp.getInt("login_appid_key", 0);
            int versionCode = sp.getInt("login_versioncode_key", 0);
            String channelId = sp.getString("login_channelid_key", "");

            PackageManager manager = SdkAPI.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(SdkAPI.getContext().getPackageName(), 0);
            int curVersionCode = info.versionCode;
            String curChannelId = Utils.getChannelId(SdkAPI.getContext());
            int curAppId = SdkAPI.getAppId();

            // A stored value still at the default read above (0 or empty) counts as a first
            // install, so a partly written store is treated as new.
            if (appId == 0 || "".equals(channelId) || versionCode == 0) {
                curType = FIRST_LOGIN_TYPE;// 首次登陆
            } else if (appId != curAppId) {
                curType = FIRST_LOGIN_TYPE;// APPID不相同代表首次登陆
            } else {
                // Example: stored app id 100, version 5, channel "a" against current 100, 6, "a"
                // gives 1 and saves version 6, and the next call sees matching values and returns
                // 0. With current channel "b" the result is 2 whatever the version.
                if (curChannelId.equals(channelId)) {// 相同渠道
                    if (curVersionCode == versionCode) {
                        curType = NORMAL_LOGIN_TYPE;// 渠道和版本都相同，正常登录
                    } else {
                        curType = SAME_CHANNELID_UPDATE_TYPE;// 相同渠道下升级
                    }
                } else {// 不同渠道
                    curType = DIFFERENT_CHANNELID_UPDATE_TYPE;// 不同渠道下升级
                }
            }
            // A normal login leaves the store untouched because it already holds the current
            // values.
            if (curType != NORMAL_LOGIN_TYPE) {
                writeSharedPreferences(sp, curAppId, curVersionCode, curChannelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curType;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private void writeSharedPreferences(SharedPreferences sp, int appId, int versionCode, String channelId) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("login_appid_key", appId);
        editor.putInt("login_versioncode_key", versionCode);
        editor.putString("login_channelid_key", channelId);
        editor.apply();
    }

    /**
     * 获取用户邮件列表
     */
    public JSONObject getMailList() {
        return getNet().getMailList();
    }

    /**
     * 上传存档文件
     */
    public String uploadGameArchiveFile(String file, int vipLevel) {
        // Two upload forms: this one takes a file argument with an int vipLevel, and the next
        // takes raw content with a string vipLevel. Both pass their arguments on as given.
        return getNet().uploadGameArchiveFile(file, vipLevel);
    }

    public String uploadGameArchiveFileContent(String fileContent, String vipLevel) {
        return getNet().uploadGameArchiveFileContent(fileContent, vipLevel);
    }

    /**
     * 下载存档文件
     */
    public String downloadGameArchiveFile(String key) {
        // Mirrors the upload pair: a key-based download here and a content download below, each
        // returning PlanNet's string.
        return getNet().downloadGameArchiveFile(key);
    }

    public String downloadGameArchiveFileContent(String key) {
        return getNet().downloadGameArchiveFileContent(key);
    }

    /**
     * 通知服务器拉取存档文件
     */
    public String notifyGameArchiveFile(String key) {
        return getNet().notifyGameArchiveFile(key);
    }

    public String getArchiveStatus(int type) {
        return getNet().getArchiveStatus(type);
    }

    public String getZhengBaiSai(String type) {
        return getNet().getZhengBaiSai(type);
    }

    /**
     * Returns nothing to the caller, so any result of the click log is not visible here.
     */
    public void addGameClickLog(int id, int type) {
        getNet().addGameClickLog(id, type);
    }

    /**
     * Takes a String id and calls PlanNet's addGameClickLog overload for that type. The "1" suffix
     * only keeps it apart from the int version in this class.
     */
    public void addGameClickLog1(String id, int type) {
        getNet().addGameClickLog(id, type);
    }

    public String addScore(String data, String type) {
        return getNet().addScore(data, type);
    }

    public String getShareInfo() {
        return getNet().getShareInfo();
    }

    public String getArenaList() {
        return getNet().getArenaList();
    }

    public String getScoreList(String type) {
        return getNet().getScoreList(type);
    }

    public String getGameModConf() {
        return getNet().getGameModConf();
    }

    /**
     * 获取竞技列表
     */
    public String getArenaRival() {
        return getNet().getArenaRival();
    }

    /**
     * 提交竞技结果
     */
    public String submitArenaResult(String rival_uid,
                                    String is_win, String my_srore, String rival_score) {
        // All four values pass through as strings in the same order, with no checks here.
        return getNet().submitArenaResult(rival_uid,
                is_win, my_srore, rival_score);
    }

    /**
     * 提交分享码
     */
    public String submitShareInfo(String invite_code) {
        return getNet().submitShareInfo(invite_code);
    }

    public String getGameResourceVersion(String resName, String resVersion) {
        return getNet().getGameResourceVersion(resName, resVersion);
    }

    public String addRankDataNew(String score) {
        return getNet().addRankDataNew(score);
    }

    public String fetchGameDyamicData(String gid, String sid) {
        return getNet().fetchGameDyamicData(gid, sid);
    }

    public String getNotice(String type) {
        return getNet().getNotice(type);
    }

    public String sendPush(String time, String title, String content) {
        return getNet().sendPush(time, title, content);
    }

    public String delMailList(String mail_ids) {
        return getNet().delMailList(mail_ids);
    }

    public String delPush(String pushid) {
        return getNet().delPush(pushid);
    }

    /**
     * Unlike sendPush, which takes a time string, this takes an int delay; both are forwarded as
     * given.
     */
    public String sendPushDelay(int delayTime, String sendtitle, String sendcontent) {
        return getNet().sendPushDelay(delayTime, sendtitle, sendcontent);
    }

    public String getHotResConfig(String resVersion) {
        return getNet().getHotResConfig(resVersion);
    }

    public String checkAliMonth(String product_id, String ext) {
        return getNet().checkAliMonth(product_id, ext);
    }

    public String getGameActivityParam() {
        return getNet().getGameActivityParam();
    }

    public String checkGameActivityParam(String ext) {
        return getNet().checkGameActivityParam(ext);
    }

    public String getPaySum(String startTime, String endTime) {
        return getNet().getPaySum(startTime, endTime);
    }

    public String versionCheck() {
        return getNet().versionCheck();
    }

    public String heartBeat(String ext) {
        return getNet().heartBeat(ext);
    }

    public String getH5GameConfig(int gameId) {
        return getNet().getH5GameConfig(gameId);
    }

    /**
     * No validation happens here; eventValue and gameId go to PlanNet exactly as received.
     */
    public String uploadH5GameEvent(String eventType, int eventValue, int gameId, String ext) {
        return getNet().uploadH5GameEvent(eventType, eventValue, gameId, ext);
    }
}
