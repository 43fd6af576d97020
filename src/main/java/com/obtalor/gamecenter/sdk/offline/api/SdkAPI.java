/*
 * Exposes the SDK to a Unity game as a flat set of static entry points. Most methods forward
 * straight to manager, helper or business classes. The rest either build a parameter map and open
 * a web page in a dialog, or run a blocking request on a new thread or the shared pool and send
 * the resulting string back to a named Unity object and method. State held here is the init
 * throttle timestamp and the registered switch-account callback pair; other state lives in shared
 * preferences and in the global activity and rank data objects that the setters write. Many
 * methods need a current activity from SDKConfig, while getContext falls back to the application.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.ActivityCenterBiz;
import com.obtalor.gamecenter.sdk.offline.biz.MailBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.models.ActivityCenter;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.NFCManager;
import com.obtalor.gamecenter.sdk.offline.utils.SysCaller;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.gamecenter.sdk.p50011.AccUser;
import com.obtalor.gamecenter.sdk.p50011.acc.AccMgr;
import com.obtalor.gamecenter.sdk.pbase.ArenaManager;
import com.obtalor.gamecenter.sdk.pbase.CloudArchiveManager;
import com.obtalor.gamecenter.sdk.pbase.GameServiceManager;
import com.obtalor.gamecenter.sdk.pbase.InviteManager;
import com.obtalor.gamecenter.sdk.pbase.OldGameRanks;
import com.obtalor.gamecenter.sdk.pbase.OldRankData;
import com.obtalor.gamecenter.sdk.pbase.PVPManager;
import com.obtalor.gamecenter.sdk.pbase.SDKCommon;
import com.obtalor.gamecenter.sdk.pbase.SDKHelper;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.UnityHelper;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.ScreenUtil;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.foldphone.FoldPhoneAdapter;
import com.obtalor.sdk.foldphone.OPPOAdapter;
import com.obtalor.sdk.foldphone.VIVOAdapter;
import com.obtalor.sdk.foldphone.XIAOMIAdapter;
import com.obtalor.sdk.user.UserAPI;
import com.support.utils.HttpClientSupport;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SdkAPI {
    /**
     * Time in milliseconds of the last doInit call that was accepted. The start value of -1 makes
     * the first call always pass the one-second check, since any current time minus -1 is far
     * above 1000.
     */
    private static long lastInitTime = -1;

    /**
     * Unity object and method for switch-account events, set by RegisterSwitchAccountEvent. They
     * stay empty strings until a registration happens, and each registration overwrites the
     * previous pair, so only one target is kept.
     */
    public static String SwitchAccountObjName = "";
    public static String SwitchAccountCallbackName = "";

    /**
     * Only the callback reaches SDKInterface; the activity and game id are accepted for the
     * caller's signature but are not passed on.
     */
    public static void initAPIT(final Activity activity, final int gameId, final String callback) {
        SDKInterface.initAPIT(callback);
    }

    public static String GetUserData(Context context) {
        return SDKHelper.GetUserData(context);
    }

    /**
     * 获取游戏包配置的appId
     */
    public static int getAppId() {
        return GameBaseConfig.getInstance().getAppId();
    }

    public static void pkBaominT(final String type, final String callback) {
        SDKCommon.pkBaominT(type, callback);
    }

    public static void addPkScoreT(final String score, final String callback) {
        SDKCommon.addPkScoreT(score, callback);
    }

    public static void getCDKeyT(final String cdkey, final String callback) {
        SDKCommon.getCDKeyT(cdkey, callback);
    }

    /**
     * Each call starts its own thread because PlaneBiz.getCDKey blocks. The result string is sent
     * to the given Unity object and method from that worker thread. The caller returns at once and
     * gets no return value.
     */
    public static void getCDKey(final String cdkey,final String ext, final String ObjectName, final String MethodName){
        new Thread(){
            public void run(){
                String ret = PlaneBiz.getInstance().getCDKey(cdkey,ext);
                SingleAPI.sendMessageToUnity(ObjectName,MethodName,ret);
            }
        }.start();
    }

    public static void getPacksListT(final String callback) {
        // Runs on the caller's thread: the whole parameter set from ParamManager is sent to the
        // single-name Unity callback without any network work.
        UnityHelper.sendMessageToUnity(callback, ParamManager.getAll());
    }

    public static void getMonthpaycodeT(final String callback) {
        SDKCommon.getMonthpaycodeT(callback);
    }

    public static String getEncryptionData(String str) {
        return EncryptUtil.encrypt(str);
    }

    public static void getRateT(final String score, final String callback) {
        OldGameRanks.getRateT(score, callback);
    }

    public static void addRankDataT(final String score, final String callBack) {
        OldGameRanks.addRankDataT(score, callBack);
    }

    public static void getAddRankT(final String type, final String callback) {
        OldGameRanks.getAddRankT(type, callback);
    }

    public static void getZhengBaiSaiT(final String type, final String callback) {
        OldGameRanks.getZhengBaiSaiT(type, callback);
    }

    public static void addScoreT(final String data, final String type, final String callback) {
        OldGameRanks.addScoreT(data, type, callback);
    }

    public static void updateUserT(final String nickName, final String phoneNumber, final String callback) {
        SDKHelper.updateUserT(nickName, phoneNumber, callback);
    }

    /**
     * Logs the content and callback, then checks the content on a new thread so the caller is not
     * blocked. The result goes back through the one-argument callback form of sendMessageToUnity.
     */
    public static void checkInvalidContentT(final String content, final String callback) {
        Log.i("Payment", "checkInvalidContentT=" + content + "___________callback=" + callback);
        new Thread() {
            @Override
            public void run() {
                String result = SDKHelper.checkInvalidContentT(content);
                SingleAPI.sendMessageToUnity(callback, result);
            }
        }.start();
    }

    /**
     * Forwards with empty callback names, so this variant gives Unity no reply; use
     * getGameParamWithCallback when a response is needed.
     */
    public static void getGameParam(String gamejson) {
        PVPManager.getGameParam(gamejson, "", "");
    }

    public static void getGameParamWithCallback(String gamejson, String callbackName, String methodName) {
        PVPManager.getGameParam(gamejson, callbackName, methodName);
    }

    /**
     * The plain T methods in this group take one callback string, while each TV2 variant adds an
     * ext value and a separate Unity object and method name; both kinds forward unchanged to
     * PVPManager.
     */
    public static void gameArchiveT(final String gameData, final String callback) {
        PVPManager.gameArchiveT(gameData, callback);
    }


    /**
     * Same archive upload as gameArchiveTV2's T sibling, but the reply is routed to ObjectName and
     * CallbackName and ext is passed through untouched.
     */
    public static void gameArchiveTV2(final String gameData, final String ext,
                                      final String ObjectName, final String CallbackName) {
        PVPManager.gameArchiveTV2(gameData, ext, ObjectName, CallbackName);
    }

    public static void getgameArchiveT(final String archive_type, final String callback) {
        PVPManager.getgameArchiveT(archive_type, callback);
    }

    public static void getgameArchiveTV2(final String archive_type, final String ext,
                                         final String ObjectName, final String CallbackName) {
        PVPManager.getgameArchiveTV2(archive_type, ext, ObjectName, CallbackName);
    }

    public static void resetgameArchiveT(final String callback) {
        PVPManager.resetgameArchiveT(callback);
    }

    public static void getPvpUserListT(final String callback) {
        PVPManager.getPvpUserListT(callback);
    }

    public static void getPvpUserDataT(final String rival_id, final String callback) {
        PVPManager.getPvpUserDataT(rival_id, callback);
    }

    /**
     * The win flag and scores arrive as strings and are forwarded as-is; any parsing or validation
     * happens in PVPManager, not here.
     */
    public static void addPvpScoreT(final String is_win, final String rival_score,
                                    final String max_count, final String my_score, final String callback) {
        PVPManager.addPvpScoreT(is_win, rival_score, max_count, my_score, callback);
    }

    public static void addPvpScoreTV2(final String is_win, final String rival_score,
                                      final String max_count, final String my_score, final String ext,
                                      final String ObjectName, final String CallbackName) {
        PVPManager.addPvpScoreTV2(is_win, rival_score, max_count, my_score, ext, ObjectName, CallbackName);
    }


    public static void getPvpRankT(final String limit, final String callback) {
        PVPManager.getPvpRankT(limit, callback);
    }

    public static void get3V3RandomByRangeT(final String callback) {
        PVPManager.get3V3RandomByRangeT(callback);
    }

    public static void save3V3ScoreT(final String is_win, final String max_count, final String callback) {
        PVPManager.save3V3ScoreT(is_win, max_count, callback);
    }

    public static void save3V3ScoreTV2(final String is_win, final String max_count, final String ext,
                                       final String ObjectName, final String CallbackName) {
        PVPManager.save3V3ScoreTV2(is_win, max_count, ext, ObjectName, CallbackName);
    }


    public static void pvpMulti(final String ObjectName, final String CallbackName) {
        PVPManager.pvpMulti(ObjectName, CallbackName);
    }

    public static void get3V3Top10T(final String callback) {
        PVPManager.get3V3Top10T(callback);
    }

    /**
     * Unlike most methods here, the limit is passed as an int, so Unity must send a number rather
     * than a string.
     */
    public static void get3V3RankT(final int limit, final String callback) {
        PVPManager.get3V3RankT(limit, callback);
    }

    public static void getPVPWarRewardListT(final String type, final String callback) {
        PVPManager.getPVPWarRewardListT(type, callback);
    }

    public static void setAllRanksT(final String type, final String value, final String callback) {
        PVPManager.setAllRanksT(type, value, callback);
    }

    public static void setAllRanksTV2(final String type, final String value, final String ext,
                                      final String ObjectName, final String CallbackName) {
        PVPManager.setAllRanksTV2(type, value, ext, ObjectName, CallbackName);
    }

    public static void getAllRanksT(final String type, final String callback) {
        PVPManager.getAllRanksT(type, callback);
    }

    public static void checkHeartT(final String callback) {
        GameServiceManager.checkHeartT(callback);
    }

    /**
     * The VIP level is forwarded with the file so CloudArchiveManager can apply its own rules;
     * nothing is checked here.
     */
    public static void uploadGameArchiveFileT(final String file, final int vipLevel, final String callback) {
        CloudArchiveManager.uploadGameArchiveFileT(file, vipLevel, callback);
    }

    public static void downloadGameArchiveFileT(final String key, final String callback) {
        CloudArchiveManager.downloadGameArchiveFileT(key, callback);
    }

    public static void notifyGameArchiveFileT(final String key, final String callback) {
        CloudArchiveManager.notifyGameArchiveFileT(key, callback);
    }

    public static void getArchiveStatusT(final int type, final String callback) {
        CloudArchiveManager.getArchiveStatusT(type, callback);
    }

    public static String getGameArchivePath() {
        return SDKHelper.getGameArchivePath();
    }

    /**
     * Delegates to GameServiceManager.getUserMailList; the public name differs from the method it
     * calls.
     */
    public static void getAllMailListT(final String callback) {
        GameServiceManager.getUserMailList(callback);
    }

    public static void delMailT(final String mail_ids, final String callback) {
        GameServiceManager.delMailT(mail_ids, callback);
    }


    public static void delMailTV2(final String mail_ids, final String ext,
                                  final String ObjectName, final String CallbackName) {
        GameServiceManager.delMailTV2(mail_ids, ext, ObjectName, CallbackName);
    }

    // 拉取分享内容
    public static void getShareInfo(String callback) {
        InviteManager.getShareInfo(callback);
    }

    // 提交玩家的分享邀请码
    public static void submitShareInfo(String invite_code, String callback) {
        InviteManager.submitShareInfo(invite_code, callback);
    }

    // 拉取竞技场列表数据
    public static void getArenaList(String callback) {
        ArenaManager.getArenaList(callback);
    }

    // 匹配对手
    public static void getArenaRival(String callback) {
        ArenaManager.getArenaRival(callback);
    }

    // 提交比赛结果
    public static void submitArenaResult(String rival_uid, String is_win,
                                         String my_score, String rival_score, String callback) {
        ArenaManager.submitArenaResult(rival_uid, is_win, my_score, rival_score, callback);
    }

    public static void getScoreListT(final String type, final String callback) {
        SDKCommon.getScoreListT(type, callback);
    }

    public static void getGameModConfT(final String callback) {
        SDKCommon.getGameModConfT(callback);
    }

    /**
     * 执行重启
     *
     * @param delayedTime 延迟时间
     */
    public static void doRestart(int delayedTime) {
        SDKHelper.doRestart(delayedTime);
    }

    public static void getAdPage() {
        SDKUtils.getAdPage();
    }

    /**
     * 尝试初始化活动中心数据，
     *
     * @return 是否处理成功
     */
    public static boolean getActivityPage() {
        return SDKUtils.getActivityPage();
    }

    public static void showWebPage(String id) {
        SDKHelper.showWebPage(id);
    }

    public static void showKefu() {
        SDKCommon.showKefu();
    }

    /**
     * 获取未读邮件数
     */
    public static int getNeverReadMailNum() {
        return MailBiz.getInstance().getNeverReadMailNum();
    }

    /**
     * 按新规则显示邮件页面
     */
    public static void getMailPage() {
        SDKUtils.getMailPage();
    }

    public static String getNickNameT() {
        return UserAPI.getNickname();
    }

    public static String getUid() {
        return UserAPI.getUid();
    }



    /**
     * The setPlayer methods write into the shared Global.activityData object and do nothing else;
     * each value stays until it is overwritten.
     */
    public static void setPlayerScore(int score) {
        Global.activityData.setScore(score);
    }

    public static void setPlayerData(String data) {
        Global.activityData.setData(data);
    }

    public static void setPlayerDayCharge(int dayCharge) {
        Global.activityData.setDayCharge(dayCharge);
    }


    public static void setPlayerTotalPrice(int totalPrice) {
        Global.activityData.setTotalPrice(totalPrice);
    }


    public static void setPlayerLevel(int level) {
        Global.activityData.setLevel(level);
    }

    public static void setPlayerDropCount(String dropCount) {
        Global.activityData.setDropCount(dropCount);
    }

    /**
     * Resolved through getContext, so it still works when no activity is set, using the
     * application context instead.
     */
    public static String getChannelId() {
        return Utils.getChannelId(getContext());
    }



    /**
     * Prefers the current activity and falls back to the application from SDKConfig when there is
     * none. Callers that need an Activity, such as those reading preferences via
     * SDKConfig.getActivity, do not use this fallback.
     */
    public static Context getContext() {
        Activity activity = getActivity();
        if (activity == null) {
            return SDKConfig.getApp();
        }
        return activity;
    }

    public static Activity getActivity() {
        return SDKConfig.getActivity();
    }

    public static void showToastT(String strToast) {
        SDKUtils.showToastT(strToast);
    }

    /**
     * 游戏中接入用户隐私
     */
    public static void jumpUserprivacyPage() {
        // The address comes from the game's base config; when it is null or empty the method
        // returns without showing anything.
        String url = GameBaseConfig.getInstance().getUseprivacyUrl();
        Log.i("SDKApi", "url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SingleAPI.showWebViewByDialog(url);
    }

    /**
     * 游戏中接入用户服务协议页面
     */
    public static void jumpUserServerPage() {
        // Same flow as jumpUserprivacyPage but with the service-agreement address; an empty value
        // again means no dialog.
        String url = GameBaseConfig.getInstance().getUseserverpageUrl();
        Log.i("SDKApi", "url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SingleAPI.showWebViewByDialog(url);
    }

    /**
     * 游戏中接入游戏问答页面 url 为游戏提供的地址
     */
    public static void openQuestionPage(String url, String ObjectName, String MethodName) {
        Log.i("SDKApi", "openQuestionPage url=" + url);
        // An empty parameter map is passed, so the page gets no extra query values; the close
        // callback goes to ObjectName and MethodName.
        HashMap<String, String> mhs = new HashMap<>();
        SingleAPI.showWebViewCallBackDialog(url, mhs, ObjectName, MethodName, null);
    }

    /**
     * 游戏中接入游戏问答页面  该接口会自动获取地址
     */
    public static String getQuestionPage() {
        return Global.getQuestionUrl();
    }

    /**
     * Returns the same server time value as getServerTime; both read Global.getM_Servertime.
     */
    public static String getAssignTime() {
        return Global.getM_Servertime();
    }

    public static String getServerTime() {
        return Global.getM_Servertime();
    }

    public static void submitQuestionSuc(){
        SingleAPI.submitQuestionSuc();
    }


    public static void ShowPersionInfo(String nickname) {

        // In sandbox mode the production host fragment is swapped for the test one and https is
        // replaced by http, so both the host and the scheme change.
        String url = "https://games.gamehub.example/activity/index.php?m=Home&c=Web&a=baseInfoSearch";
        if(com.obtalor.sdk.base.utils.Utils.isSanBox()){
            url = url.replace("games.gamehub","games_test.gamebox").replace("https","http");
        }

        HashMap<String, String> mhs = new HashMap<>();


        // Online games identify the player by the AID stored in shared preferences, read through
        // the current activity, which must not be null here; single-player games use the SDK uid
        // instead.
        if (GameBaseConfig.getInstance().isOnlineGame()) {
            mhs.put("gameType", "online");
            mhs.put("account", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(), "AID", ""));
        } else {
            mhs.put("gameType", "single");
            mhs.put("account", getUid());
        }
        mhs.put("game_name", GameUtil.getAppName());
        // A null or empty nickname falls back to the SDK's stored nickname, so the page always
        // receives some nickname value.
        mhs.put("nickname", TextUtils.isEmpty(nickname)? getNickNameT():nickname);
        // Sends the real-name flag as the string "1" or "0" rather than a boolean.
        mhs.put("is_lt_real",com.obtalor.sdk.base.utils.Utils.isLtRealName()?"1":"0");

        Log.i("SDKApi", "url=" + url);
        SingleAPI.showWebViewByDialog(url, mhs, "", "",null);
    }

    public static void showKefu(String nickname) {

        // This address already uses http, so the https replacement only matters if the base value
        // changes; in sandbox mode only the host fragment is swapped.
        String url = "http://kefu.gamehub.example";
        if(com.obtalor.sdk.base.utils.Utils.isSanBox()){
            url = url.replace("kefu.gamehub","kefu_test.gamebox").replace("https","http");
        }
        HashMap<String, String> mhs = new HashMap<>();


        // Online games send the stored AID and realname_key from preferences, defaulting to empty
        // strings. Single-player games send the uid for both fields, so aid and realname_key are
        // equal in that case.
        if (GameBaseConfig.getInstance().isOnlineGame()) {
            mhs.put("gameType", "online");
            mhs.put("aid", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(), "AID", ""));
            mhs.put("realname_key", SharePreSaver.get(SDKConfig.getActivity(),  "realname_key", ""));
        } else {
            mhs.put("gameType", "single");
            String uid = getUid();
            mhs.put("aid", uid);
            mhs.put("realname_key", uid);
        }
        mhs.put("game_name", GameUtil.getAppName());
        mhs.put("nickname", TextUtils.isEmpty(nickname)? getNickNameT():nickname);
        mhs.put("is_lt_real",com.obtalor.sdk.base.utils.Utils.isLtRealName()?"1":"0");

        Log.i("SDKApi", "url=" + url);
        SingleAPI.showWebViewByDialog(url, mhs, "", "",null);
    }



    /**
     * Opens the SDK info page from the base config with no extra parameters; unlike the privacy
     * and agreement pages, no empty check is done here.
     */
    public static void ShowSDKInfo(){
        String url = GameBaseConfig.getInstance().getSdkurl();
        HashMap<String, String> mhs = new HashMap<>();
        Log.i("SDKApi", "url=" + url);
        SingleAPI.showWebViewByDialog(url, mhs, "", "", null);
    }

    /**
     * 注销账号 account_type 0为单机 1为网游
     */
    public static void AccountLogout(String ObjectName, String MethodName) {

        // Same sandbox host and scheme swap as ShowPersionInfo before the cancellation page is
        // opened.
        String url = "https://games.gamehub.example/activity/index.php?m=Home&c=Web&a=accountCancellation";
        if(com.obtalor.sdk.base.utils.Utils.isSanBox()){
            url = url.replace("games.gamehub","games_test.gamebox").replace("https","http");
        }
        HashMap<String, String> mhs = new HashMap<>();

        // Online games send account_type "1" with the stored AID as account_id. Single-player
        // games send only account_type "0" and no account id. The page's close result is routed to
        // ObjectName and MethodName.
        if (GameBaseConfig.getInstance().isOnlineGame()) {
            mhs.put("account_type", "1");
            mhs.put("account_id", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(), "AID", ""));
        } else {
            mhs.put("account_type", "0");
        }
        Log.i("SDKApi", "url=" + url);
        SingleAPI.showWebViewByDialog(url, mhs, ObjectName, MethodName,null);
    }


    /**
     *  刷新图库中的图片
     * @param context
     * @param filePath
     */
    public static void refreshImage(Context context,String filePath){
        Log.i("SDKApi","filePath=" + filePath);
        Utils.refreshImage(context,filePath);
    }

    public static void getTotelPriceT(final String starttime, final String endtime,
                                      final String callback) {
        SDKCommon.getTotelPriceT(starttime, endtime, callback);
    }

    /**
     * Uses getContext, so the check works with either the activity or the application context.
     */
    public static boolean isInstall(String pagckagename) {
        return SysCaller.isInstall(SdkAPI.getContext(), pagckagename);
    }

    public static void goToMarket(String access_marketPackage) {
        SDKHelper.goToMarket(access_marketPackage);
    }

    public static void setClipboardStr(String str) {
        SDKHelper.setClipboardStr(str);
    }

    /**
     * When an activity exists, the clipboard is read inside runOnUiThread and the text is sent to
     * Unity from there. With no activity the callback still fires, but at once with an empty
     * string, so Unity always gets a reply.
     */
    public static void getClipboardStr(final String callback) {
        Activity act = getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = SDKHelper.getClipboardStr();
                    SingleAPI.sendMessageToUnity(callback, message);
                }
            });
        } else {
            SingleAPI.sendMessageToUnity(callback, "");
        }
    }

    /**
     * Reads the clipboard on the caller's thread and returns it directly, unlike the callback
     * version, which moves the read onto the UI thread.
     */
    public static String getClipboardStr() {
        return SDKHelper.getClipboardStr();
    }

    public static void getActivityPageData(String callback) {
        // Only registers the callback name with ActivityCenterBiz; the data arrives later, when
        // that class delivers it, not during this call.
        ActivityCenterBiz.SetOnGotActivityDataCallback(callback);
    }

    public static String getBasicWebParams() {
        return SDKCommon.getBasicWebParams();
    }


    public static String getAccount() {
        // Returns an empty string when no user is logged in; otherwise the user's JSON form as
        // text.
        AccUser user = AccMgr.getInstance().getLoginedUser();
        if (user == null) {
            return "";
        }
        return user.toJson().toString();
    }

    public static void uploadRankDataT(final String callBack) {
        SDKCommon.uploadRankDataT(callBack);

    }

    /**
     * The setGame methods write static fields on OldRankData, which are shared process-wide and
     * keep their values until set again.
     */
    public static void setGameScore(int score) {
        OldRankData.score = score;
    }

    public static void setGameData(String data) {
        OldRankData.data = data;
    }

    public static void setGameTime(int time) {
        OldRankData.time = time;
    }

    public static void setGameDistance(int distance) {
        OldRankData.distance = distance;
    }

    public static void setGameDeadRoadName(int deadRoadName) {
        OldRankData.deadRoadName = deadRoadName;
    }

    public static void setGameOtherScore(int otherScore) {
        OldRankData.otherScore = otherScore;
    }

    public static void setGameBaseScore(int baseScore) {
        OldRankData.baseScore = baseScore;
    }

    /**
     * The second parameter name is kept as spelled because it is forwarded by position to
     * SDKCommon.oldRank.
     */
    public static void oldRank(String list, String Scroe) {
        SDKCommon.oldRank(list, Scroe);
    }

    public static void showDialog(final String text) {
        SDKHelper.showDialog(text);
    }

    /**
     * 显示游戏评论引导提示框
     */
    public static void showGuideCommentDialog() {
        SDKUtils.showGuideCommentDialog();
    }

    /**
     * 跳转OPPO游戏中心 callbackName 跳转返回后的回调
     */
    public static void jumpOPPOGameCenter(String callbackName) {
        SDKUtils.jumpOPPOGameCenter(callbackName);
    }

    /**
     * 游戏判断是否从oppo游戏中心进入
     *
     * @return true 是游戏中心进入，false 不是
     */
    public static boolean isFormGameCenter() {
        return SDKUtils.isFormGameCenter();
    }

    /**
     * 打开游戏中心
     */
    public static void launchGameCenter() {
        SDKUtils.launchGameCenter();
    }

    /**
     * 跳转应用市场好评
     */
    public static void jumpPraise(){
        // The store-jump event is reported to the app log first, then the channel id picks which
        // market SDKUtils opens.
        Log.i("SDKApi","jumpPraise");
        AppLog.reportSDKLog("_appstore","1");
        SDKUtils.JumpToMarket(getChannelId());
    }


    /**
     * The upload runs on a new thread and nothing is reported back to Unity, so the caller cannot
     * tell whether it succeeded.
     */
    public static void submitComments(final String comments) {
        Log.i("SDKApi","submitComments =" + comments);
        new Thread(){
            public void run(){
                PlaneBiz.getInstance().uploadComplaintinfo(comments);
            }
        }.start();
    }

    /**
     * Only the log sees all four fields together; gameUid is final but the other three are passed
     * straight to SDKUtils on the caller's thread.
     */
    public static void uploadGameUserDataT(final String gameUid,String zoneId,String zoneName,String nickName){
        Log.i("SDKApi","uploadGameUserDataT =" + gameUid + "," + zoneId + "," + zoneName + ","  + nickName);
        SDKUtils.uploadGameUserDataT(gameUid,zoneId,zoneName,nickName);
    }

    /**
     * 上报游戏自定义数据
     */
    public static void uploadGameDataT(final String body) {
        Log.i("SDKApi","uploadGameDataT =" + body);
        SDKUtils.uploadGameDataT(body);
    }

    /**
     * 游戏动态加载数据接口
     *
     * @param gid 游戏gid
     * @param sid 指定同步的数据
     */
    public static void fetchGameDyamicData(final String gid,final String sid,
                                           final String ObjectName, final String CallbackName) {
        // The gid and sid values are not logged, only the callback target; the fetch itself runs
        // on a new thread and its result string goes to ObjectName and CallbackName.
        Log.i("SDKApi","fetchGameDyamicData =" + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                String ret = PlaneBiz.getInstance().fetchGameDyamicData(gid, sid);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }


    /**
     * 保存sdk公共参数
     *
     * @param info 参数json
     */
    public static void setBasicParams(String info) {
        Log.i("SDKApi","setBasicParams =" + info);
        // A null or empty string is ignored so an existing stored value is not overwritten; any
        // other text is stored under "baseParam" without being parsed as JSON.
        if (!TextUtils.isEmpty(info)) {
            SharePreSaver.set(SDKConfig.getActivity(), "baseParam", info);
        }
    }

    public static String getGameInfo(){
        // Builds a JSON object with appId, channel_id, version, device and uid. A JSON exception
        // is swallowed, so the keys added before it stay and the object is still returned as text.
        JSONObject baseinfo = new JSONObject();
        try {
            baseinfo.put("appId", GameBaseConfig.getInstance().getAppId());
            baseinfo.put("channel_id", GameBaseConfig.getInstance().getChannelId());
            baseinfo.put("version", GameUtil.getVersionCode());
            baseinfo.put("device", TelephonyUtil.getAndroidId());
            baseinfo.put("uid", getUid());
        } catch (Exception e) {

        }
        return baseinfo.toString();
    }

    public static void doInit(final int loginType, final String callbackObjectName){
        /**
         * 对调用接口做次数限制，如果连续调用时间小于1s，则将多次调用视为异常调用
         */
        long curTime = System.currentTimeMillis();
        // The boundary is inclusive: a call exactly 1000 ms after the last accepted one is still
        // refused. For example, a first call at 5000 is accepted and stored; one at 5800 gives
        // 800, shows the toast and leaves 5000 stored; one at 6001 gives 1001 and is accepted. A
        // refused call does not move the timestamp.
        if (curTime - SdkAPI.lastInitTime <= 1000) {
            Utils.tryShowToast("初始化接口连续调用");
            return;
        } else {
            SdkAPI.lastInitTime = curTime;
        }
    }

    public static float getPhoneDensity(){
        // Uses getMetrics on the default display; density is the scale factor relative to 160 dpi,
        // so a 440 dpi screen returns 2.75.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    public static String getPhoneScreenInfo(){
        JSONObject json = new JSONObject();
        Context context =  getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm =new DisplayMetrics();
        // From API 17 getRealMetrics is called directly and gives the full physical size including
        // system bars. Older versions try the same method by reflection, and if that fails they
        // fall back to the resource metrics, which may report a smaller area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
        }else{
            try {
                Class<?> c =Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
                method.invoke(display, dm);
            } catch(Exception e) {
                e.printStackTrace();
                dm = context.getResources().getDisplayMetrics();
            }
        }
        try {
            // The result has width, height, densityDpi and density; a 1080 by 2400 screen at 440
            // dpi gives width 1080, height 2400, densityDpi 440 and density 2.75.
            json.put("width", dm.widthPixels);
            json.put("height",dm.heightPixels);
            json.put("densityDpi", dm.densityDpi);
            json.put("density", dm.density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();

    }

    /**
     * Each of these three checks asks SysCaller whether one fixed package name is installed. Any
     * exception is logged and reported as not installed, so the result is false rather than a
     * crash.
     */
    public static boolean isinstallWX(){
        try {
            return com.obtalor.gamecenter.sdk.offline.utils.SysCaller.isInstall(SdkAPI.getContext(), "com.tencent.mm");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isinstallQQ(){
        try {
            return com.obtalor.gamecenter.sdk.offline.utils.SysCaller.isInstall(SdkAPI.getContext(), "com.tencent.mobileqq");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isinstallDY(){
        try {
            return com.obtalor.gamecenter.sdk.offline.utils.SysCaller.isInstall(SdkAPI.getContext(), "com.ss.android.ugc.aweme");
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
    public static String getAndroidID(){
        Log.i("Payment","getAndroidID1");

        try {
            // Reads the secure ANDROID_ID setting through getContext's resolver. The value is
            // returned as given, and any exception yields an empty string instead.
            String androidid =  Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.i("Payment","getAndroidID2=" + androidid);
            return androidid;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void getGameResourceVersion(String name,String resource_version,String callbackName){
        SDKCommon.getGameResourceVersionT(name,resource_version,callbackName);
    }

    public static String getGameArchivePathWithSDK(){
        // Combines the game archive path and the SDK UID path into one JSON string under
        // game_archive and sdk_base; a JSON error leaves only the keys already added.
        JSONObject json = new JSONObject();
        try {
            json.put("game_archive", SDKHelper.getGameArchivePath());
            json.put("sdk_base",SDKHelper.getGameUIDPath());
        }catch (Exception e){

        }
        return json.toString();
    }


    public static String getGameRecordPermit(){
        String ret = "";
        try {
            // Reads the "RecordPermit" value with an empty default; any exception also yields an
            // empty string.
            ret = Utils.getChaKey("RecordPermit",  "");

        }catch (Exception e){

        }
        return ret;
    }

    /**
     * 获取公告
     * @param type
     * @param ObjectName
     * @param CallbackName
     */
    public static void getNotice(final String type,
                                 final String ObjectName, final String CallbackName) {
        // The notice is fetched on a new thread and the raw result string goes to ObjectName and
        // CallbackName; type is passed to PlaneBiz as-is.
        Log.i("SDKApi","getNotice =" + type + "," + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                String ret = PlaneBiz.getInstance().getNotice(type);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    public static void sendPushDelay(final int delayTime,final String sendtitle,final String sendcontent,
                                     final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","sendPush =" + delayTime + "," + sendtitle + "," + sendcontent + "," + ObjectName + "," + CallbackName);

        // A missing registerId reads as "0", and in that case the method returns at once without
        // any Unity callback, so callers must not rely on a reply. The same guard opens sendPush
        // and delPush.
        String registerId = SharePreSaver.get(SDKConfig.getActivity(), "registerId", "0");
        if ("0".equals(registerId)) {
            return;
        }

        // delayTime is a relative delay in the units PlaneBiz expects, while sendPush takes an
        // absolute send time string.
        new Thread(){
            public void run(){
                String ret = PlaneBiz.getInstance().sendPushDelay(delayTime,sendtitle,sendcontent);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    public static void sendPush(final String sendtime,final String sendtitle,final String sendcontent,
                                final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","sendPush =" + sendtime + "," + sendtitle + "," + sendcontent + "," + ObjectName + "," + CallbackName);

        String registerId = SharePreSaver.get(SDKConfig.getActivity(), "registerId", "0");
        if ("0".equals(registerId)) {
            return;
        }

        new Thread(){
            public void run(){
                String ret = PlaneBiz.getInstance().sendPush(sendtime,sendtitle,sendcontent);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    public static void delPush(final String pushid,final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","delPush =" + pushid + "," + ObjectName + "," + CallbackName);

        String registerId = SharePreSaver.get(SDKConfig.getActivity(), "registerId", "0");
        if ("0".equals(registerId)) {
            return;
        }

        new Thread(){
            public void run(){
                String ret = PlaneBiz.getInstance().delPush(pushid);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * Both screen queries pass the current activity straight to ScreenUtil, so they need an
     * activity to be set.
     */
    public static boolean hasNotchInScreen() {
        return ScreenUtil.hasNotchInScreen(SdkAPI.getActivity());
    }

    public static int getStatusBarHeight() {
        return ScreenUtil.getStatusBarHeight(SdkAPI.getActivity());
    }

    /**
     * 打开h5
     * @param type
     */
    public static void showGameH5Activity(String type) {
        // Passes null for jsonData, so no def_activity_id is added to the request.
        showGameH5Activity(type,null);
    }

    public static void showGameH5Activity(String type,String jsonData) {
        Log.i("SDKApi","showGameH5Activity " + type  + "," + jsonData);

        String url = "https://games.gamehub.example/activity/?m=Home&c=ChooseTab&a=index";
        if(com.obtalor.sdk.base.utils.Utils.isSanBox()){
            url = url.replace("games.gamehub","games_test.gamebox").replace("https","http");
        }

        Log.i("SDKApi","showGameH5Activity url " + url);

        HashMap<String, String> mhs = new HashMap<>();
        // The type is encrypted and trimmed before it is sent as "data"; an empty type sends no
        // data key.
        if (!TextUtils.isEmpty(type)) {
            mhs.put("data", getEncryptionData(type).trim());
        }

        // def_activity_id is read with optString, so a missing key sends an empty string.
        // Malformed JSON is swallowed and the page still opens without that key.
        try {
            if(!TextUtils.isEmpty(jsonData)) {
                JSONObject dataParam = new JSONObject(jsonData);
                mhs.put("def_activity_id",dataParam.optString("def_activity_id"));
            }
        }catch (Exception e){

        }

        SingleAPI.showWebViewByDialog(url, mhs,"","",null);

    }

    /**
     * 打开H5页面
     * @param url
     * @param isshowButton
     * @param data
     * @param closeCBObjName
     * @param closeDBMethodName
     */
    public static void showH5Page(String url,boolean isshowButton,String data,String closeCBObjName,String closeDBMethodName){
        Log.i("showH5Page","url =" + url  + ",isshowButton=" + isshowButton + ",data =" + data);

        // The data string is passed through unencrypted, unlike showGameH5Activity; isshowButton
        // is forwarded to control the dialog's button, and the close callback goes to the given
        // object and method.
        HashMap<String, String> mhs = new HashMap<>();
        if (!TextUtils.isEmpty(data)) {
            mhs.put("data", data);
        }

        SingleAPI.showWebViewByDialog(url, mhs, closeCBObjName, closeDBMethodName,null,isshowButton);

    }

    public static void showPortH5Page(String url,String closeCBObjName,String closeDBMethodName){
        // The portrait page gets no parameter map, only the address and the close callback target.
        SingleAPI.showPortWebViewByDialog(url,closeCBObjName,closeDBMethodName);
    }

    public static void getH5GameConfig(final int gameId, final String callbackname, final String methodName) {
        GLog.i("getH5GameConfig =" + gameId + "," + callbackname + "," + methodName);

        // Runs on the shared ThreadPool instead of a new thread; the config string for gameId goes
        // to callbackname and methodName.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = PlaneBiz.getInstance().getH5GameConfig(gameId);
                SingleAPI.sendMessageToUnity(callbackname,methodName,ret);
            }
        });
    }

    public static void uploadH5GameEvent(final String eventType,final int eventValue,final int gameId,
                                         final String ext,final String callbackname, final String methodName) {
        GLog.i("uploadH5GameEvent =" + eventType + "," + eventValue + "," + gameId + "," + ext);

        // eventValue and gameId are ints and ext is free text; all four reach PlaneBiz unchanged
        // on a pool thread, and the reply goes to Unity.
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String ret = PlaneBiz.getInstance().uploadH5GameEvent(eventType,eventValue,gameId,ext);
                SingleAPI.sendMessageToUnity(callbackname,methodName,ret);
            }
        });
    }

    public static void showH5Games(int gameId,String ext,String callbackname, String methodName){
        GLog.i("showH5Games gameId=" + gameId + ", ext=" + ext);

        HashMap<String, String> mhs = new HashMap<>();
        // An int always turns into a non-empty string, so h5_game_id is always sent. ext is put as
        // given, even when null.
        if (!(""+gameId).isEmpty()) {
            mhs.put("h5_game_id", ""+gameId);
        }
        mhs.put("ext", ext);

        Bundle bundle = new Bundle();
        String url = "https://games.gamehub.example/activity/index.php?m=Home&c=Web&a=h5MiniGame";
        if(com.obtalor.sdk.base.utils.Utils.isSanBox()){
            url = url.replace("games.gamehub","games_test.gamebox").replace("https","http");
        }
        // Passes false for the button flag, so the mini-game dialog is opened with the same flag
        // value as showH5Page called with false.
        SingleAPI.showWebViewByDialog(url, mhs, callbackname, methodName,null,false);
    }

    /**
     * 活动中心是否有数据
     */
    public static boolean checkHasActivity() {
        ArrayList<ActivityCenter> activityCenters = ActivityCenterBiz.getInstance().activityCenters;
        // A null list and an empty list both count as no activity data.
        return !(activityCenters == null || activityCenters.size() == 0);
    }


    /**
     * 业务逻辑:获取热更配置
     * @param resVersion 游戏资源版本号
     * @param ObjectName 回调
     * @param CallbackName 回调
     */
    public static void getHotResConfig(final String resVersion,final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","getHotResConfig =" + resVersion + "," + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                // resVersion is the game's current resource version; PlaneBiz uses it to get the
                // hot-update config, which is sent back as a string from the worker thread.
                String ret = PlaneBiz.getInstance().getHotResConfig(resVersion);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * 检查支付宝包月
     * @param product_id 商品ID
     * @param ObjectName 回调
     * @param CallbackName 回调
     */
    public static void checkAliMonth(final String product_id,final String ext,final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","checkAliMonth =" + product_id + "," + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                // ext goes to PlaneBiz alongside the product id even though only the product id is
                // logged.
                String ret = PlaneBiz.getInstance().checkAliMonth(product_id,ext);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    /**
     * 检查是否存在微信或华为支付平台
     */
    public static boolean hasAliEnvironment() {
        // Each check only tests whether a payment platform class can be loaded. Class.forName
        // throws when it is absent, which is caught, so the result is true if either class is on
        // the classpath and false if neither is.
        try {
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformWX");
            return true;
        }catch (Exception ex){

        }

        try {
            Class.forName("com.obtalor.PaymentSdkV2.model.PlatformHUAWEI");
            return true;
        }catch (Exception ex){

        }

        return false;
    }

    public static void RegisterSwitchAccountEvent(final String ObjectName, final String CallbackName){
        Log.i("SDKApi","RegisterSwitchAccountEvent =" + ObjectName + "," + CallbackName);
        SwitchAccountObjName = ObjectName;
        SwitchAccountCallbackName = CallbackName;

    }


    /**
     * 检查曾经是否登录成功过
     * @return true 登录成功过   false未登录成功过
     */
    public static boolean CheckHasAccountSuccessRecordLocal() {
        // Reads an int preference with -1 as the default, so any stored value of 0 or more counts
        // as a past successful login, and a missing key counts as none.
        return SharePreSaver.get(SDKConfig.getActivity(), "loginsuctype", -1) > -1;
    }

    public static boolean isFoldPhone(){
        try {
            // A manufacturer without an adapter gives null and so false; any exception from the
            // adapter is swallowed and also gives false.
            FoldPhoneAdapter adapter = getFoldStatus();
            if (adapter != null) {
                return adapter.isFoldPhone();
            }
        }catch (Exception ex){

        }

        return false;
    }

    private static FoldPhoneAdapter getFoldStatus(){
        // Matches the manufacturer against three names, ignoring case, and builds a new adapter on
        // each call; any other manufacturer returns null.
        String manufacturer = Build.MANUFACTURER;
        if(manufacturer != null){
            if (manufacturer.equalsIgnoreCase("xiaomi")){
                return new XIAOMIAdapter();
            }else if(manufacturer.equalsIgnoreCase("oppo")){
                return new OPPOAdapter();
            }else if(manufacturer.equalsIgnoreCase("vivo")){
                return new VIVOAdapter();
            }
        }
        return null;

    }
    public static void getGameActivityParam(final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","getGameActivityParam =" + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                // Fetches the game activity parameters on a new thread; the result string goes to
                // ObjectName and CallbackName.
                String ret = PlaneBiz.getInstance().getGameActivityParam();
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    public static void checkGameActivityParam(final String ext,final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","checkGameActivity =" + ext + "," + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                // Same pattern as getGameActivityParam, but ext is passed so PlaneBiz can check
                // specific parameters.
                String ret = PlaneBiz.getInstance().checkGameActivityParam(ext);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    public static void getPaySum(final String startTime,final String endTime,final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","getPaySum =" + startTime + "," + endTime + "," + CallbackName);

        new Thread(){
            public void run(){
                // The start and end times are strings passed as-is; the sum comes back as the raw
                // response string.
                String ret = PlaneBiz.getInstance().getPaySum(startTime,endTime);
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }

    public static void versionCheck(final String ObjectName, final String CallbackName) {
        Log.i("SDKApi","versionCheck =" + ObjectName + "," + CallbackName);

        new Thread(){
            public void run(){
                // Runs the version check on a new thread and forwards whatever string PlaneBiz
                // returns.
                String ret = PlaneBiz.getInstance().versionCheck();
                SingleAPI.sendMessageToUnity(ObjectName,CallbackName,ret);
            }
        }.start();
    }


    public static void UploadRecallScore(final String ext,final int aty_id, final int score, final String objectName,final String methodName) {
    }

    public static void getAccountAddr(final String ObjectName, final String CallbackName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request body holds only the stored AID, empty when none is saved. Unity
                    // gets the raw response, and if anything throws, the stack trace is printed
                    // and Unity gets no callback.
                    JSONObject param = new JSONObject();
                    param.put("aid", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(), "AID", ""));

                    // This method and the ones after it call UnityPlayer.UnitySendMessage directly
                    // instead of going through SingleAPI.
                    String resStr = HttpClientSupport.post4("https://unifyapi.gamehub.example/ac/getAddr",param);
                    UnityPlayer.UnitySendMessage(ObjectName, CallbackName, resStr);
                    GLog.i("resStr =" + resStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void addAccountAddr(final String receiver,final String phone,final String addr, final String ObjectName, final String CallbackName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stored AID is sent together with receiver, phone and address. As in
                    // getAccountAddr, an exception means Unity receives no reply.
                    JSONObject param = new JSONObject();
                    param.put("aid", SharePreSaver.get(SDKConfig.getActivity().getApplicationContext(), "AID", ""));
                    param.put("receiver",receiver);
                    param.put("phone",phone);
                    param.put("addr",addr);

                    String resStr = HttpClientSupport.post4("https://unifyapi.gamehub.example/ac/saveAddr",param);
                    UnityPlayer.UnitySendMessage(ObjectName, CallbackName, resStr);
                    GLog.i("resStr =" + resStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    public static String getNFCCardInfo() {
        // A null NFC result becomes an empty string so Unity always gets text.
        JSONObject nfc =  NFCManager.getNfcExtData();
        if(nfc == null){
            return "";
        }

        return nfc.toString();
    }

    public static void adCheck(final String type,final String ext,final String ObjectName, final String methodName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike the address calls, this request is sent with postL and does not
                    // include the AID.
                    JSONObject param = new JSONObject();
                    param.put("type", type);
                    param.put("ext", ext);

                    String resStr = HttpClientSupport.postL("https://api.gamehub.example/ad/ad",param);
                    UnityPlayer.UnitySendMessage(ObjectName, methodName, resStr);
                    GLog.i("resStr =" + resStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void keyWordCheck(final String context, final String ObjectName, final String CallbackName) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // The parameter named context is the text to check and is sent as "content".
                    param.put("content", context);
                    String resStr = HttpClientSupport.post4("https://api.gamehub.example/game/keyWordCheck",param);
                    UnityPlayer.UnitySendMessage(ObjectName, CallbackName, resStr);
                    GLog.i("resStr =" + resStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public static void Post(final String route,final String params, final String objectName, final String methodName) {
        GLog.i("Post ," + route + "," + params);
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // params must be a JSON object string; if it fails to parse, or the request
                    // throws, the error is printed and Unity gets no callback. route is used as
                    // the full request address.
                    JSONObject param = new JSONObject(params);
                    String ret = HttpClientSupport.postL(route,param);
                    UnityPlayer.UnitySendMessage(objectName, methodName, ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    public static int getRoundedCorner(){

        // The radius stays 0 below API 31, when the top-left corner is absent, or on any
        // exception, including when no activity is set.
        int radius=0;
        try {
            // getCurrentWindowMetrics needs API 30 and getRoundedCorner needs API 31, hence the
            // two nested version checks.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                WindowInsets windowInsets = ((WindowManager)SDKConfig.getActivity().getSystemService(Context.WINDOW_SERVICE))
                        .getCurrentWindowMetrics().getWindowInsets();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Log.i("Unity", "444444");
                    // Only the top-left corner is read, and its radius in pixels is returned; the
                    // other three corners are not checked.
                    android.view.RoundedCorner topLeft = windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT) ;
                    if(topLeft !=null){
                        int topLeftRadius  = topLeft.getRadius();
                        radius = topLeftRadius;
                        Log.i("Unity","topLeftRadius =" + topLeftRadius);
                    }else{
                        Log.i("Unity","topLeft is null");
                    }


                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return radius;
    }

}
