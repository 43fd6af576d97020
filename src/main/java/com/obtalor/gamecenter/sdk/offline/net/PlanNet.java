/*
 * Wraps each server request the SDK makes as one method. Each method fills a JSONObject with
 * request fields and posts it through HttpClientUtil or HttpClientSupport to a fixed endpoint, or
 * to one returned by URLConfig, then hands the response text back. The class keeps no state of its
 * own, but the cloud-archive methods all send the archive id stored in shared preferences under
 * bindCloudArchive_aid, so that id should be saved before they are called. Nearly every method
 * catches any exception, prints it and returns an empty string. downloadGameArchiveFile is the one
 * method that also writes a file, saving the fetched archive under the app's shared_prefs
 * directory and adding its path to the returned JSON.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.SynFileDownloader;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.FileUtil;
import com.support.utils.HttpClientSupport;

import java.io.File;

import org.json.JSONObject;

/**
 * Has no fields and only the default constructor, so any instance works and the methods need no
 * call order among themselves, apart from the stored archive id the archive calls read.
 */
public class PlanNet {

    /**
     * Puts the message text under msg and returns the server reply, or an empty string if building
     * or posting the request throws.
     */
    public String uploadComplaintinfo(String msg) {
        JSONObject params = new JSONObject();

        try {
            params.put("msg", msg);
            String url = "https://api.joyapi.com/sdk/complaintMsg";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String getMonthList() {
        try {
            String url = "https://api.joyapi.com/apporder/isvipmonthly";

            // Passes null instead of a JSONObject, so no request fields are set here; what reaches
            // the server depends on how postJSON treats a null body.
            String resData = HttpClientUtil.postJSON(url, null);

            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String getTotelPrice(String starttime, String endtime) {
        JSONObject params = new JSONObject();
        try {
            params.put("date_start", starttime);
            params.put("date_end", endtime);
            // The two times are forwarded as given, with no format check, and plat is always sent
            // as android.
            params.put("plat", "android");
            String url = "https://api.joyapi.com/apporder/getOtherPayData";

            String resData = HttpClientUtil.postJSON(url, params);

            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String getCDKey(String cdkey) {
        JSONObject params = new JSONObject();

        try {
            params.put("cdkey", cdkey);
            String url = "https://api.joyapi.com/bigbear/getCDKey";
            // Posts through HttpClientUtil.postValid rather than postJSON; the two-argument
            // overload below uses another endpoint and another helper.
            String resData = HttpClientUtil.postValid(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * Overload that also sends ext and goes to a second endpoint through HttpClientSupport.postL,
     * so its request and reply handling follow that helper rather than HttpClientUtil.
     */
    public String getCDKey(String cdkey, String ext){
        JSONObject params = new JSONObject();

        try {
            params.put("cdkey", cdkey);
            params.put("ext", ext);
            String url = "https://api.joyapi.com/bigbear/getCDKey2";
            String resData = HttpClientSupport.postL(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String getRate(String score) {
        JSONObject params = new JSONObject();

        try {
            // The score string is sent unchanged; compare addRankData, which encrypts it first.
            params.put("score", score);
            String url = "https://api.joyapi.com/bigbear/getRate";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String addRankData(String score) {
        JSONObject params = new JSONObject();

        try {
            // String.valueOf on a String returns it unchanged, or the text "null" for a null
            // argument; EncryptUtil.encrypt then produces the value sent, and an exception there
            // lands in the catch and yields an empty string.
            params.put("score", EncryptUtil.encrypt(String.valueOf(score)));
            // isScore is always sent as the string 2.
            params.put("isScore", "2");
            String url = "https://api.joyapi.com/bigbear/addRankData";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);

            return "";
        }
    }

    public String getAddRank(String type) {
        JSONObject params = new JSONObject();

        try {
            // Forwards the type as given and returns the raw reply for the caller to parse.
            params.put("type", type);
            String url = "https://api.joyapi.com/bigbear/getAddRank";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String addRechargeLog(String score) {
        JSONObject params = new JSONObject();
        try {
            params.put("score", score);
            // sFlag is put as an int, so it goes out as a JSON number while score stays a string.
            params.put("sFlag", 1);
            String url = "http://netlog.joyapi.com/log/addrechargelog";
            // The endpoint is chosen on each call: the default log endpoint unless
            // Utils.isSendTestLog() is true, in which case the real-time log endpoint replaces it.
            if (Utils.isSendTestLog()) {
                url = "http://log.joyapi.com/log/logRealTime";
            }
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String pkBaomin(String type) {
        try {

            // The params are built inside the try, so a failure while filling them returns an
            // empty string just as a failed post does.
            JSONObject params = new JSONObject();
            params.put("type", type);
            String url = "https://api.joyapi.com/bigbear/pkBaomin";
            String resData = HttpClientUtil
                    .postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    public String addPkScore(String score) {
        try {
            JSONObject params = new JSONObject();
            // The argument named score is sent under the key data, not score.
            params.put("data", score);
            String url = "https://api.joyapi.com/bigbear/addPkScore";
            String resData = HttpClientUtil
                    .postJSON(url, params);
            return resData;
        } catch (Exception e) {

            Log.printStackTrace(e);

            return "";
        }
    }

    /**
     * 点击游戏统计
     *
     * @param id   游戏id
     * @param type 游戏类型
     */
    public void addGameClickLog(String id, int type) {

        // Logs the arguments before the request, so this line appears even when the post later
        // fails.
        Log.i("HttpClientUtil", "(id = " + id + ") (type = " + type + ")");

        try {

            JSONObject param = new JSONObject();
            param.put("id", id);
            // type is sent as its decimal text, so 3 becomes "3", the same form the int overload
            // below sends.
            param.put("type", String.valueOf(type));

            String url = "http://netlog.joyapi.com/game/addGameClickLog";
            // The reply is discarded and failures are only printed, so the caller gets no signal
            // of success or failure.
            HttpClientUtil.postJSON(url, param);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击游戏统计
     *
     * @param id   游戏id
     * @param type 游戏类型
     */
    public void addGameClickLog(int id, int type) {

        Log.i("HttpClientUtil", "(id = " + id + ") (type = " + type + ")");

        try {
            JSONObject param = new JSONObject();
            // id is converted with String.valueOf, so 42 is sent as "42", the same request the
            // String overload would build for "42".
            param.put("id", String.valueOf(id));
            param.put("type", String.valueOf(type));

            String url = "http://netlog.joyapi.com/game/addGameClickLog";
            HttpClientUtil.postJSON(url, param);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取站内信列表
     *
     * @return JSONObject
     */
    public JSONObject getMailList() {

        try {
            JSONObject params = new JSONObject();
            String url = "https://api.joyapi.com/game/getMailList";
            // Uses postValid, as delMailList does, rather than postJSON.
            String resData = HttpClientUtil.postValid(url, params);
            // Unlike most methods here it parses the reply; a reply that is not a JSON object
            // throws inside the try and the method returns null, not an empty string.
            return new JSONObject(resData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取正败赛信息
     *
     * @param type 类型
     * @return String
     */
    public String getZhengBaiSai(String type) {
        try {

            JSONObject params = new JSONObject();
            params.put("type", type);
            // The endpoint path ends with a slash, as addScore's does.
            String url = "https://api.joyapi.com/bigbear/getZhengBaiSai/";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 上缴 赢得分数
     *
     * @param data 赢得游戏分数
     * @param type 类型
     * @return String
     */
    public String addScore(String data, String type) {
        try {
            JSONObject param = new JSONObject();
            // Both values are sent as the caller's strings with no conversion.
            param.put("data", data);
            param.put("type", type);

            String url = "https://api.joyapi.com/bigbear/addScore/";
            String resData = HttpClientUtil.postJSON(url, param);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * 上传存档文件
     *
     * @param filename 云存文件地址
     * @param vip      vip等级
     * @return String
     */
    public String uploadGameArchiveFile(String filename, int vip) {
        try {
            JSONObject params = new JSONObject();
            // vip goes in as an int here but as a string in uploadGameArchiveFileContent.
            params.put("vip", vip);
            // aid is read from shared preferences with an empty default, so before an archive id
            // is stored an empty aid is sent.
            params.put("aid", SharePreSaver.get(SDKConfig.getActivity(), "bindCloudArchive_aid", ""));

            // The file path is handed to post3 alongside params rather than put into them, so
            // reading and sending the file is left to that helper.
            String resData = HttpClientSupport.post3("https://netapi.joyapi.com/oss/uploading",
                    filename, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 上传存档文件内容
     *
     * @param fileContent 云存文件内容
     * @param vip         vip等级
     * @return String
     */
    public String uploadGameArchiveFileContent(String fileContent, String vip) {
        try {
            JSONObject params = new JSONObject();
            params.put("vip", vip);
            params.put("content", fileContent);
            // is_json is always "1"; this call shares its endpoint with uploadGameArchiveFile but
            // sends the content as a field and posts through post4.
            params.put("is_json", "1");
            params.put("aid", SharePreSaver.get(SDKConfig.getActivity(), "bindCloudArchive_aid", ""));

            String resData = HttpClientSupport.post4(
                    "https://netapi.joyapi.com/oss/uploading", params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 下载内容存档文件内容
     *
     * @param key 存档文件地址
     * @return String
     */
    public String downloadGameArchiveFileContent(String key) {

        // Starting ret empty means a failure before the post returns an empty string; otherwise
        // the raw reply is returned unparsed, with no file written as downloadGameArchiveFile
        // does.
        String ret = "";

        try {
            JSONObject param = new JSONObject();
            param.put("unique_key", key);
            param.put("aid", SharePreSaver.get(SDKConfig.getActivity(), "bindCloudArchive_aid", ""));

            String url = "https://netapi.joyapi.com/oss/downloading";
            ret = HttpClientUtil.postJSON(url, param);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 下载文件存档文件内容
     *
     * @param key 存档文件地址
     * @return String
     */
    public String downloadGameArchiveFile(String key) {

        // ret keeps the raw reply, so every early return and the catch path hand back the server
        // text unchanged; only a completed save returns the extended JSON.
        String ret = "";

        try {
            JSONObject param = new JSONObject();
            param.put("unique_key", key);
            param.put("aid", SharePreSaver.get(SDKConfig.getActivity(), "bindCloudArchive_aid", ""));

            String url = "https://netapi.joyapi.com/oss/downloading";
            ret = HttpClientUtil.postJSON(url, param);

            // A reply that is not a JSON object throws here and falls to the catch, which returns
            // the raw text.
            JSONObject ret_json = new JSONObject(ret);
            // A status other than 1, including a missing status that defaults to 0, returns the
            // raw reply with no file work.
            if (ret_json.optInt("status", 0) != 1) {
                return ret;
            }

            // is_old picks the path below: 1 downloads a file from download_url, while any other
            // value, including a missing field, reads the content embedded under data.
            int is_old = ret_json.optInt("is_old", 0);
            String download_url = ret_json.optString("download_url", "");
            // The target is the app's own shared_prefs directory built from its package name; for
            // example, package com.example.game gives /data/data/com.example.game/shared_prefs/.
            String save_path = "/data/data/" + SdkAPI.getContext().getPackageName() + "/shared_prefs/";
            // For one fixed channel id the same shared_prefs layout is nested under another
            // package's gameplugins directory instead.
            if ("0003046".equals(GameBaseConfig.getInstance().getChannelId())) {
                save_path = "/data/data/com.playgame.havefun/gameplugins/" + SdkAPI.getContext().getPackageName() + "/shared_prefs/";
            }
            // The file name is fixed, so each download replaces the previous temporary archive.
            String filename = "archive_tmp.xml";
            File localFile = new File(save_path, filename);
            // Deleting first makes the existence check further down reflect this download and not
            // a file left by an earlier call.
            if (localFile.exists()) {
                localFile.delete();
            }


            if (is_old == 1) {
                //走老存档的下载方式
                GLog.i("CloudArchive is old");
                // SynFileDownloader is given the name, URL and directory; whether it succeeded is
                // judged only by whether the file exists afterwards.
                SynFileDownloader downloader = new SynFileDownloader(filename,
                        download_url, save_path);
                downloader.download();
            } else {
                GLog.i("CloudArchive is new");
                // getJSONObject throws if data is missing or not an object, which sends control to
                // the catch and returns the raw reply.
                JSONObject data_json = ret_json.getJSONObject("data");

                // A missing file_content defaults to an empty string, which is then written as is.
                String fileinfo = data_json.optString("file_content", "");

                //去除json中的文件内容
                data_json.remove("file_content");

                // fileinfo was read out before the remove, so the file gets the full content while
                // the JSON no longer carries it.
                FileUtil.writeFile(localFile, fileinfo);
                GLog.i(ret_json.toString());
                // Puts the trimmed data object back under data, so the returned JSON reflects the
                // removal.
                ret_json.put("data", data_json);
            }

            // If no file exists after either path, the raw reply comes back without a path, and
            // that is how a failed download appears to the caller.
            if (!localFile.exists()) {
                return ret;
            }

            //成功之后要返回文件的路径信息给游戏
            ret_json.put("path", save_path + filename);
            // The result is the server reply plus path, for example the shared_prefs directory
            // followed by archive_tmp.xml, with file_content removed in the new-format case.
            return ret_json.toString();

        } catch (Exception e) {
            e.printStackTrace();
            GLog.i("22222222");
        }
        return ret;
    }

    /**
     * 回调成功通知
     *
     * @param key 存档文件地址
     *
     * @return String
     */
    public String notifyGameArchiveFile(String key) {
        try {
            JSONObject params = new JSONObject();
            // Sends the same unique_key and aid pair as the download calls, to report a finished
            // download to the server.
            params.put("unique_key", key);
            params.put("aid", SharePreSaver.get(SDKConfig.getActivity(), "bindCloudArchive_aid", ""));

            String url = "https://netapi.joyapi.com/oss/downloadSuccessNotify";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断当前服务器是否有云存档
     *
     * @param type 存档类型
     *
     * @return String
     */
    public String getArchiveStatus(int type) {
        try {
            JSONObject params = new JSONObject();
            // type is put as an int and goes out as a JSON number, next to the stored archive id.
            params.put("type", type);
            params.put("aid", SharePreSaver.get(SDKConfig.getActivity(), "bindCloudArchive_aid", ""));

            String url = "https://netapi.joyapi.com/oss/check";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取竞技游戏列表
     *
     * @return String
     */
    public String getArenaList() {
        try {
            String url = "https://api.joyapi.com/arena/list";
            // Posts a null body, so no fields are set here.
            String resData = HttpClientUtil.postJSON(url, null);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取分数列表
     *
     * @param type 类型
     * @return String
     */
    public String getScoreList(String type) {
        try {

            JSONObject params = new JSONObject();
            // Forwards the type as given and returns the reply for the caller to parse.
            params.put("type", type);
            String url = "https://api.joyapi.com/bigbear/getScoreList";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取游戏模块配置
     *
     * @return String
     */
    public String getGameModConf() {
        try {
            String url = "https://api.joyapi.com/gamedataconfig/getGameModConf";
            // Posts a null body, like getArenaList.
            String resData = HttpClientUtil.postJSON(url, null);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取竞技对手
     *
     * @return String
     */
    public String getArenaRival() {
        try {
            String url = "https://api.joyapi.com/arena/rival";
            // Posts a null body; the reply is returned unparsed.
            String resData = HttpClientUtil.postJSON(url, null);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 上传PK结果
     *
     * @param rival_uid   对手id
     * @param is_win      是否获胜
     * @param my_srore    自己的分数
     * @param rival_score 对手的分数
     * @return String
     */
    public String submitArenaResult(String rival_uid, String is_win,
                                    String my_srore, String rival_score) {
        try {

            JSONObject param = new JSONObject();
            param.put("rival_uid", rival_uid);
            param.put("is_win", is_win);
            // The my_srore parameter is sent under the key my_score; all four values are strings,
            // so is_win is sent as whatever text the caller passes.
            param.put("my_score", my_srore);
            param.put("rival_score", rival_score);

            String url = "https://api.joyapi.com/arena/subPK";

            String ret = HttpClientUtil.postJSON(url, param);

            return ret;

        } catch (Exception e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * 获取分享信息
     *
     * @return String
     */
    public String getShareInfo() {
        try {
            String url = "https://netapi.joyapi.com/Wrestlesuperman/getShareInfo";
            // Posts a null body and returns the raw reply.
            String resData = HttpClientUtil.postJSON(url, null);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 提交分享信息
     *
     * @param invite_code 邀请码
     * @return String
     */
    public String submitShareInfo(String invite_code) {
        try {
            JSONObject param = new JSONObject();
            // The invite code is forwarded unchanged under invite_code.
            param.put("invite_code", invite_code);

            String url = "https://netapi.joyapi.com/Wrestlesuperman/submitShareInfo";
            String resData = HttpClientUtil.postJSON(url, param);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 获取游戏资源
     *
     * @param resName    资源名称
     * @param resVersion 资源版本
     * @return String
     */
    public String getGameResourceVersion(String resName, String resVersion) {
        try {
            JSONObject param = new JSONObject();
            // name is left out when resName is null or empty, while resource_version is always
            // put; JSONObject.put with a null value removes the key, so a null resVersion also
            // sends nothing for it.
            if (!TextUtils.isEmpty(resName)) {
                param.put("name", resName);
            }
            param.put("resource_version", resVersion);

            String url = "https://api.joyapi.com/Gameapi/getGameResourceVersion";
            String resData = HttpClientUtil.postJSON(url, param);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /*
     * 排行榜
     */
    public String addRankDataNew(String score) {
        JSONObject params = new JSONObject();

        try {
            // Sends score as plain text, unlike addRankData, which encrypts it and adds isScore.
            params.put("score", score);
            String url = "https://api.joyapi.com/bigbear/addRankDataNew";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            Log.printStackTrace(e);
            return "";
        }
    }

    /**
     * @Description: 动态数据获取
     */
    public String fetchGameDyamicData(String gid, String sid) {
        try {
            JSONObject params = new JSONObject();
            // gid and sid are sent under group_id and scheme_id.
            params.put("group_id", gid);
            params.put("scheme_id", sid);

            String url = "https://api.joyapi.com/gamedataconfig/get";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取公告
     *
     * @param type 公告类型
     */
    public String getNotice(String type) {
        try {
            JSONObject params = new JSONObject();
            // The notice type is forwarded as given.
            params.put("type", type);
            String url = "https://api.joyapi.com/game/getNotice";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除站内群发信
     *
     * @param mail_ids 信件id
     * @return String
     */
    public String delMailList(String mail_ids) {
        try {
            JSONObject params = new JSONObject();
            // mail_ids goes as one string under mailIds and is posted through postValid, like
            // getMailList.
            params.put("mailIds", mail_ids);
            String url = "https://api.joyapi.com/game/rmMail";
            String resData = HttpClientUtil.postValid(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 提交推送时间、标题和内容
     */
    public String sendPush(String time, String title, String content) {
        try {
            JSONObject params = new JSONObject();
            // send_time is forwarded as given; sendPushDelay sends a delay as an int instead.
            params.put("send_time", time);
            params.put("title", title);
            params.put("content", content);
            String url = "https://api.joyapi.com/taskqueue/addPushData";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 删除推送
     */
    public String delPush(String pushid) {
        try {
            JSONObject params = new JSONObject();
            // pushid is sent under id with no check.
            params.put("id", pushid);
            String url = "https://api.joyapi.com/taskqueue/delPushData";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 提交延迟推送
     */
    public String sendPushDelay(int delayTime, String sendtitle, String sendcontent) {
        try {
            JSONObject params = new JSONObject();
            // delay_time is put as an int, so it goes out as a JSON number while title and content
            // stay strings.
            params.put("delay_time", delayTime);
            params.put("title", sendtitle);
            params.put("content", sendcontent);
            String url = "https://api.joyapi.com/taskqueue/addPushDataByDelayTime";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取游戏热更新配置
     *
     * @param resVersion 资源版本号
     */
    public String getHotResConfig(String resVersion){
        try {
            JSONObject params = new JSONObject();
            // The version goes under resVersion, not the resource_version key that
            // getGameResourceVersion uses.
            params.put("resVersion", resVersion);
            String url = "https://api.joyapi.com/Gameapi/getGameResourceHotUpdate";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String checkAliMonth(String product_id,String ext){
        try {
            JSONObject params = new JSONObject();
            params.put("product_id", product_id);
            params.put("ext", ext);

            // Posts the product id and ext to a subscription search endpoint on the payment host.
            String url = "https://pay.joyapi.com/single_subscribe/search";

            String resData = HttpClientUtil.postJSON(url, params);

            return resData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception, execution falls past the catch to this return, so failure gives the
        // same empty string the other methods return from inside their catch.
        return "";
    }

    /**
     * 活动配置
     */
    public String getGameActivityParam(){
        try {
            JSONObject params = new JSONObject();
            String url = "https://api.joyapi.com/game/getActivity";
            // Posts an empty JSONObject, not null as getArenaList and getGameModConf do, so
            // postJSON's null-body case does not apply here.
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 活动检查
     */
    public String checkGameActivityParam(String ext){
        try {
            JSONObject params = new JSONObject();
            // ext is forwarded as given.
            params.put("ext", ext);
            String url = "https://api.joyapi.com/game/check";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取时间段内的支付信息
     */
    public String getPaySum(String startTime, String endTime) {
        try {
            JSONObject params = new JSONObject();
            // The range goes under start_ts and end_ts, unlike getTotelPrice's date_start and
            // date_end.
            params.put("start_ts", startTime);
            params.put("end_ts", endTime);
            String url = "https://api.joyapi.com/game/getPayInfo";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 版本更新检查
     */
    public String versionCheck(){
        try {
            // Posts an empty JSONObject, like getGameActivityParam.
            JSONObject params = new JSONObject();
            String url = "https://api.joyapi.com/game/checkVersion";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 游戏心跳
     */
    public String heartBeat(String ext){
        try {
            JSONObject params = new JSONObject();
            // ext is forwarded as given; the reply is returned for the caller to read.
            params.put("ext", ext);
            String url = "https://api.joyapi.com/user/heart";
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getH5GameConfig(int h5Gid){
        try {
            JSONObject params = new JSONObject();
            params.put("h5_game_id", h5Gid);
            // The URL comes from URLConfig on each call rather than from a literal, so it follows
            // whatever that class returns.
            String url = URLConfig.getH5GameConfig();
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String uploadH5GameEvent(String eventtype, int eventvalue, int h5gameid, String extension){
        try {
            JSONObject params = new JSONObject();
            // h5_game_id and event_value go out as JSON numbers, and event_type and ext as
            // strings; the URL again comes from URLConfig.
            params.put("h5_game_id", h5gameid);
            params.put("event_type", eventtype);
            params.put("event_value", eventvalue);
            params.put("ext", extension);
            String url = URLConfig.uploadH5GameEvent();
            String resData = HttpClientUtil.postJSON(url, params);
            return resData;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
