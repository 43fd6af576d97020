/*
 * Runs a startup sequence. It shows each configured splash image full-screen for its own delay,
 * then fetches startup parameters from the server on a pool thread, retrying after a dialog
 * whenever the reply is empty. The reply is then parsed on the main thread to apply the blacklist,
 * archive upload, version and resource updates and stored params. The finish callback fires once
 * the game may start, either directly, after a Huawei open-screen ad, or when the ad setup fails.
 * Calls must begin with showLoge, which stores the activity and callback that every later step
 * uses.
 */
package com.obtalor.sdk.splashlogo;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fxlib.util.FJFile;
import com.games.gp.sdks.ad.channel.ChannelType;
import com.games.gp.sdks.ad.channel.HUAWEIADBid;
import com.games.gp.sdks.ad.channel.OpenADListener;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BiddingItem;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.sdk.UnityUpdateUtil;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.Oaid2Utils;
import com.obtalor.sdk.base.utils.SDKDrawableUtil;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.inf.GAction;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImgbeginLogo extends AbsLogo {

    /**
     * One-based position of the next splash entry to show; show() reads logos at this index and
     * then increments it, so entries 1 through logo_num are shown.
     */
    private int logoIndex = 1;
    /**
     * Full-screen container that holds the current splash image; it is created only when logo_num
     * is positive.
     */
    private LinearLayout layout;
    /**
     * Invoked with null by enterGame; it must be set by showLoge before any path can reach
     * enterGame.
     */
    private GAction mFinishCallback = null;
    private Activity mActivity;

    @Override
    public void showLoge(Activity activity, GAction finishCallback) {
        mFinishCallback = finishCallback;
        this.mActivity = activity;
        // With no splash entries, checkLogo(null) sees logoIndex 1 greater than logo_num and goes
        // straight to the server step, so the null view is never removed.
        if (logo_num > 0) {
            layout = new LinearLayout(mActivity);
            layout.setGravity(Gravity.CENTER);
            // The first image is added before the layout is attached; -1 in both LayoutParams
            // dimensions is MATCH_PARENT, covering the whole activity.
            show();
            mActivity.addContentView(layout,
                    new ViewGroup.LayoutParams(-1, -1));
        } else {
            checkLogo(null);
        }
    }

    private void show() {
        // Example with logo_num 2: index 1 is shown and becomes 2; after its delay checkLogo finds
        // 2 not above 2 and shows index 2, which leaves 3, so the next check ends the splash
        // phase.
        final Logos logo = logos.get(logoIndex);

        layout.setBackgroundColor(Color.rgb(logo.getLogo_bgcolor_r(),
                logo.getLogo_bgcolor_g(), logo.getLogo_bgcolor_b()));
        final ImageView iView = new ImageView(mActivity);
        layout.addView(iView, new LinearLayout.LayoutParams(-1, -1));
        String path = logo.getLogo_src();

        Drawable drawable = SDKDrawableUtil.getInstance(mActivity).getDrawable(path);
        iView.setImageDrawable(drawable);
        iView.setVisibility(iView.VISIBLE);
        logoIndex++;
        // The timer uses the entry's own logo_time in milliseconds, so each image can stay up for
        // a different length of time.
        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                checkLogo(iView);
            }
        }, logo.getLogo_time());

    }

    private void checkLogo(View logoImgv) {
        // Past the last entry, the permission-finished flag is stored as 1 before any network work
        // begins.
        if (logoIndex > logo_num) {
            // no more logo
            GLog.i("has no logo,logoindex ==> " + logoIndex);
            SharePreSaver.set(mActivity, "isRequestPermissionFinish", 1);
            // TV games skip the server request and its parsing entirely.
            if (GameBaseConfig.getInstance().isTVGame()) {
                GLog.i("TV游戏 直接进游戏");
                enterGame();
            } else {
                GAction<String> cb = new GAction<String>() {
                    @Override
                    public void onResult(final String data) {
                        // An empty string means the request failed or returned nothing, because
                        // getNetData starts with an empty result and always reports it.
                        if (TextUtils.isEmpty(data)) {
                            //网络请求失败
                            final GAction retryCallback = this;
                            // Whatever the dialog returns, the request is sent again with this
                            // same callback, so it loops until a non-empty reply arrives.
                            TipsDialog.show("您的网络状况较差，请检查网络后重试[-90005]", new GAction<Boolean>() {
                                @Override
                                public void onResult(Boolean data) {
                                    getNetData(retryCallback);
                                }
                            });
                        } else {
                            // 解析数据
                            GHandler.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    parseServerParams(data);
                                }
                            });
                        }
                    }
                };
                getNetData(cb);
            }

        } else {
            GLog.i("has more logo,logoindex ==> " + logoIndex);
            // has other logo, go on
            layout.removeView(logoImgv);
            show();
        }
    }

    //解析参数
    private void parseServerParams(String data) {
        try {
            final JSONObject dataJson = new JSONObject(data);
            final JSONObject paramJson = dataJson.optJSONObject("param");
            //开屏弹出活动公告
            String notice = dataJson.optString("notice", "");
            JSONObject oaidJson = dataJson.optJSONObject("oaid");
            try {
                // Probes for the class first; if the probe or the stores throw, the empty catch
                // skips saving the oaid content and version and parsing continues.
                Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
                if(oaidJson!=null){
                    Oaid2Utils.__set(mActivity, "content", oaidJson.optString("content"));
                    Oaid2Utils.__set(mActivity, "version", oaidJson.optString("version"));
                }
            }catch (Exception e){

            }

            // The notice is saved even when empty, which replaces any earlier notice with an empty
            // one.
            SharePreSaver.set(mActivity, "notice", notice);
            if (!TextUtils.isEmpty(notice)) {
                SingleAPI.openUrlWithDialog(notice, true, new GAction<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {
                        // Params are applied only when the notice dialog reports true; otherwise
                        // nothing else runs from this path and the finish callback is not reached
                        // here.
                        if (data) {
                            applyServerParams(dataJson, paramJson);
                        }
                    }
                });
            } else {
                applyServerParams(dataJson, paramJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reply text that is not valid JSON skips all settings and enters the game directly.
            enterGame();
        }

    }

    private void applyServerParams(JSONObject dataJson, JSONObject paramJson) {
        try {
            GLog.i("applyServerParams");
            if (paramJson != null) {
                int isBalck_int = paramJson.optInt("black", 0);
                boolean isBalck = false;
                if (isBalck_int == 1) {//  1 black 黑名单  0 正常名单
                    isBalck = true;
                }
                String blackReason = paramJson.optString("blackReason", "你的当前账号异常，请联系客服");
                GLog.i("isBalck=" + isBalck);
                // The exit dialog cannot be cancelled and any result ends the process; the return
                // also skips updates, param storage and the ad step.
                if (isBalck) {
                    TipsDialog.show("提 示", blackReason, "退出游戏", false, new GAction<Boolean>() {
                        @Override
                        public void onResult(Boolean obj) {
                            System.exit(0);
                        }
                    });
                    return;
                }

                int isuploadArchive = paramJson.optInt("uploadArchive", 0);
                GLog.i("isuploadArchive=" + isuploadArchive);
                boolean upload = false;
                // The value 1 uploads on every launch, 2 at most once per local calendar day by
                // comparing yyyy-MM-dd strings, and any other value never uploads.
                if (isuploadArchive == 1) {
                    //每次启动
                    GLog.i("下发 1 ，每次启动 可以上传");
                    upload = true;
                } else if (isuploadArchive == 2) {
                    //1天上传一次
                    GLog.i("当前时间=" + getdate());
                    String uploadArchiveldata = SharePreSaver.get(mActivity, "uploadArchiveldata", "");
                    GLog.i("上次保存的时间=" + uploadArchiveldata);
                    if (!uploadArchiveldata.equals(getdate())) {
                        GLog.i("下发 2 ，触发时间不一致  可以上传");
                        upload = true;
                    }
                }
                if (upload) {
                    // The date is saved before the background upload starts, so a failed upload
                    // still counts as that day's attempt under mode 2.
                    SharePreSaver.set(mActivity, "uploadArchiveldata", getdate());
                    ThreadPool.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject params = new JSONObject();
                            String path = SdkAPI.getGameArchivePath();
                            GLog.i("isuploadArchive path " + path);
                            if (!TextUtils.isEmpty(path)) {
                                File f = new File(path);

                                GLog.d("f exist: " + f.exists() + ", " + f.length());

                                // Copies go into a folder named 11 beside the archive; old copies
                                // are deleted first so each upload sends fresh files.
                                File tmpFile1 = new File(f.getParentFile() + File.separator + "11", "sdk_tmp.xml");
                                if (tmpFile1.exists()) {
                                    tmpFile1.delete();
                                }
                                FJFile.copy(path, tmpFile1.getAbsolutePath());

                                GLog.d("tmpFile1 exist: " + tmpFile1.exists() + ", " + tmpFile1.length());

                                // Second copy source is the app's own shared-preferences file
                                // named after its package.
                                String path2 = "/data/data/" + GameUtil.getPackageName() + "/shared_prefs/" + GameUtil.getPackageName() + ".xml";

                                File tmpFile2 = new File(f.getParentFile() + File.separator + "11", "uid_tmp.xml");
                                if (tmpFile2.exists()) {
                                    tmpFile2.delete();
                                }
                                FJFile.copy(path2, tmpFile2.getAbsolutePath());

                                GLog.d("tmpFile2 exist: " + tmpFile2.exists() + ", " + tmpFile2.length());

                                File zipFile = new File(f.getParentFile(), "sdk_tmp.zip");
                                if (zipFile.exists()) {
                                    zipFile.delete();
                                }
                                //这里压缩之后并上传
                                FileUtil.ZipFolder(tmpFile1.getParent(), zipFile.getAbsolutePath());
                                HttpClientSupport.post3("https://api.sdkvendor.example/archive/archiveMore", zipFile.getAbsolutePath(), params);

                                if (zipFile.exists()) {
                                    zipFile.delete();
                                }
                            }
                        }
                    });
                }

                // The server-time request runs only when the reply has a param object.
                ThreadPool.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        AllParamBiz.getInstance().getServerTimeParam();
                    }
                });

            }

            //版本更新
            JSONObject versionCheckJson = dataJson.optJSONObject("versionCheck");
            if (versionCheckJson != null) {
                GLog.i("versionCheck=" + versionCheckJson.toString());
                boolean isForceUpdate = GameUpdateUtil.getInstance().doCheckVersion(versionCheckJson);
                GLog.i("isForceUpdate=" + isForceUpdate);
                // A true result stops here, so resource data, ParamManager and the ad step are
                // skipped and the finish callback is not run from this path.
                if (isForceUpdate)//正在下载 或者正在强制更新
                {
                    return;
                }
            }
            //资源更新
            JSONObject resourceJson = dataJson.optJSONObject("resource");
            if (resourceJson != null) {
                UnityUpdateUtil.getInstance().onUpdateData(resourceJson);
                GLog.i("mUpdateJson=" + resourceJson);
            }

            // The full reply is stored only after the version check has passed.
            ParamManager.set(dataJson);
        } catch (Exception E) {
            // Errors in the block above are logged and the ad step still runs.
            E.printStackTrace();
        }
        try {
            // Without the Huawei ad class this throws, and the catch enters the game through
            // init7723.
            Class.forName("com.games.gp.sdks.ad.channel.HUAWEIADBid");
            ThreadPool.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String info = HttpClientSupport.post2("https://api.sdkvendor.example/biddingad/getBiddingConfig", null);
                    GLog.i("广告info=" + info);
                    boolean isshowopenAd = false;
                    try {
                        String data = new JSONObject(info).getJSONArray("data").toString();
                        GLog.i("广告data=" + data);
                        JSONArray pools = new JSONArray(data);
                        for (int i = 0; i < pools.length(); i++) {
                            String pool = pools.getJSONObject(i).toString();
                            String pool_type = new JSONObject(pool).getString("pool_type");
                            // Every pool with this type starts its own ad load, and a load that
                            // returns true enters the game.
                            if ("6".equals(pool_type)) {//6是华为开屏广告
                                GLog.i("info=" + i + "=" + pool);
                                isshowopenAd = true;
                                String ad_detail = new JSONObject(pool).getString("ad_detail");
                                GLog.i("ad_detail=" + ad_detail);
                                // Brackets are stripped and fields 1 and 3 of the pipe-split text
                                // are used; "[a|b|c|d]" gives app id "b" and unit "d", while fewer
                                // than four fields throw and the game is entered.
                                ad_detail = ad_detail.replace("[", "");
                                ad_detail = ad_detail.replace("]", "");
                                GLog.i("ad_detail=" + ad_detail);
                                String hwad_appid = ad_detail.split("\\|")[1];
                                String hwad_unit = ad_detail.split("\\|")[3];
                                GLog.i("hwad_appid=" + hwad_appid);
                                GLog.i("hwad_unit=" + hwad_unit);
                                if (!TextUtils.isEmpty(hwad_appid) && !TextUtils.isEmpty(hwad_unit)) {
                                    BiddingItem item = new BiddingItem();
                                    item.appUnit = hwad_unit;
                                    item.type = PushType.OpenAD;

                                    item.revert = new JSONObject();
                                    item.appId = hwad_appid;
                                    item.appKey = "";
                                    item.plat = ChannelType.huaweiad;
                                    HUAWEIADBid.loadOpenAd(mActivity, item, new OpenADListener() {

                                        public void onResult(boolean isshowad) {
                                            if (isshowad) {
                                                // When the ad listener reports false, the game is
                                                // not entered from this listener.
                                                enterGame();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // No pool of the open-ad type means the game starts at once, still on the
                        // pool thread.
                        if (!isshowopenAd) {
                            GLog.i("未配置华为开屏广告 直接进游戏");
                            enterGame();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        enterGame();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            init7723();
        }
    }

    //获取我们服务器 的参数
    private void getNetData(final GAction<String> call) {
        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // Stays empty when the request throws, and the finally block always delivers it,
                // so the caller is called exactly once with either the reply or an empty string.
                String data = "";
                try {
                    String url = "https://api.sdkvendor.example/paramconfigv2/gt";
                    JSONObject  json = new JSONObject();
                    UnityUpdateUtil.getInstance().fillUpdateParams(json);
                    try {
                        Class.forName("com.obtalor.sdk.base.utils.Oaid2Utils");
                        json.put("package_name",mActivity.getPackageName());
                        String version = Oaid2Utils.__get(mActivity, "version");
                        // The version defaults to "1" when no oaid version has been saved yet.
                        json.put("oaid_version",TextUtils.isEmpty(version) ? "1" : version);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    long totalSize =  new File(appInfo.sourceDir).length();
                    json.put("file_length", totalSize);
                        // The cache key joins version code and APK size, for example
                        // "12_34567890", so the slow MD5 is computed once per build and size and
                        // then read from preferences.
                        String key = GameUtil.getVersionCode() + "_" + totalSize;
                        String md5Value = SharePreSaver.get(mActivity, key, "");
                        if(TextUtils.isEmpty(md5Value)){
                            md5Value = Utils.getAPKMD5(mActivity);
                            SharePreSaver.set(mActivity,key,md5Value);
                        }
                        json.put("file_md5", md5Value);
                    }catch (Exception e){

                    }
                   // The inner catches let the request go out even when the oaid or APK fields
                   // could not be added.
                   data = HttpClientSupport.postL(url, json);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    call.onResult(data);
                }
            }
        });
    }

    private void init7723() {
        enterGame();
    }

    /**
     * Always passes null to the finish callback, from the main thread or a pool thread depending
     * on the caller.
     */
    private void enterGame()
    {
        GLog.i("进入游戏");
        mFinishCallback.onResult(null);
    }

    /**
     * Formats today's date as yyyy-MM-dd in the default time zone, so the once-a-day upload window
     * resets at local midnight.
     */
    private String getdate(){
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sf.format(date);
    }
}
