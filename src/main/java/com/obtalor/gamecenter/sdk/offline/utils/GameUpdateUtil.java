/*
 * Runs an in-game app update. A version response picks a download URL (a full APK or a patch), a
 * forced or optional mode and an optional MD5. A forced update posts a message to a main-thread
 * handler that shows the update prompt. Accepting the prompt opens an app market, hands off to
 * TapUpdate for one channel, or starts a background thread. That thread downloads into a temp file
 * with resume and retries, and reports progress through a notification and the dialog. When the
 * download ends, the handler rebuilds or renames the file, checks the MD5 and opens the package
 * installer; all state lives in one lazily created instance whose fields updateGame sets before
 * any download.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.fxlib.util.android.FAJson;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.Res;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.UpdateTipsDialog;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.hdipatch.HDiffPatchs;
import com.obtalor.sdk.hdipatch.IDiffPatch;
import com.obtalor.sdk.inf.GAction;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 游戏更新.
 */
public class GameUpdateUtil {

    /**
     * Message codes handled by updateHandler; they only need to be distinct, and their numeric
     * order means nothing.
     */
    private static final int DOWNLOAD_COMPLETE = 0; // 下载完成
    private static final int DOWNLOAD_FAIL = 1; // 下载失败
    /**
     * Despite the name, this code shows the update prompt dialog; it does not start a download
     * itself.
     */
    private static final int START_DOWNLOAD_QZ = 4; // 强制更新
    /**
     * Sent when a finished APK from an earlier run already passes the MD5 check, so installation
     * skips the download.
     */
    private static final int START_INSTALL = 3; // 下载完成
    private static final int REFRESH_DOWNLOAD = 5; // 更新进度
    private static final int START_DOWNLOAD = 6; // 开始下载

    /**
     * Created on the first getInstance call and reused, so values stored by updateGame are still
     * there for a later doCheckUpdateGame.
     */
    private static GameUpdateUtil instance = null;
    /**
     * updateFile is the final APK, and updateTempFile receives the downloaded bytes (the patch in
     * patch mode); startDownload assigns both.
     */
    private File updateFile = null;
    private File updateTempFile = null;
    /**
     * Assigned in startDownload; showNotification and updateNotification call notify on it, so it
     * must be set before either runs.
     */
    private NotificationManager updateNotificationManager = null;
    private String mDownloadUrl = null;
    private String appName = null;
    /**
     * Stays -1 until updateGame runs; a value above 0 makes the dialogs non-cancellable, and
     * declining a forced update exits the process.
     */
    private int curDownloadType = -1;
    private boolean isPatchUpdate = false; //是否是差分文件
    private boolean disableRanegDownload = false; //是否禁用断点续传下载
    /**
     * An empty value makes checkMd5 accept any file.
     */
    private String finalApkMd5 = ""; // 最终的文件md5校验值
    /**
     * Rebuilt by every showNotification call; updateNotification reuses the latest builder to push
     * progress.
     */
    private Notification.Builder mBuilder = null; //通知

    /**
     * Reads the host app's label from SdkAPI's activity to use as the notification title, so that
     * activity must exist when getInstance is first called.
     */
    public GameUpdateUtil() {
        PackageManager pm = SdkAPI.getActivity().getPackageManager();
        appName = SdkAPI.getActivity().getApplicationInfo().loadLabel(pm).toString();
    }

    public static GameUpdateUtil getInstance() {
        if (instance == null) {
            instance = new GameUpdateUtil();
        }
        return instance;
    }

    /**
     * The URL is trimmed so that the later startsWith("http") test and the file-name extraction
     * see a clean value. Only a forced update (type above 0) queues the prompt and returns true;
     * an optional update is just recorded and waits for doCheckUpdateGame.
     */
    public boolean updateGame(String downloadUrl, int type, boolean isPatchUpdate, boolean _disableRanegDownload, String md5) {
        String url = downloadUrl.trim();
        this.curDownloadType = type;
        this.mDownloadUrl = url;
        this.isPatchUpdate = isPatchUpdate;
        this.disableRanegDownload = _disableRanegDownload;
        this.finalApkMd5 = md5;

        if (isForceUpdate()) {
            updateHandler.sendEmptyMessage(START_DOWNLOAD_QZ);
        }

        return isForceUpdate();
    }

    /**
     * Shows the prompt for any recorded update, forced or not; it does nothing until updateGame
     * has stored a non-empty URL.
     */
    public void doCheckUpdateGame() {
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return;
        }
        updateHandler.sendEmptyMessage(START_DOWNLOAD_QZ);
    }

    /**
     * For example, is_update 0 gives an optional update and 1 gives a forced one.
     */
    private boolean isForceUpdate() {
        return this.curDownloadType > 0;
    }


    /**
     * Offers a retry after a failed download attempt; the dialog is cancellable only for optional
     * updates. On Wi-Fi a retry calls startDownload directly, while on mobile data it first goes
     * through the carrier-network warning.
     */
    private void showFailDialog() {
        final Context context = SDKConfig.getActivity();
        UpdateTipsDialog.show("温馨提示", "下载失败，请重新下载", "重新下载", !isForceUpdate(), new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                // The dialog is switched to a message with no buttons before downloading, so the
                // user cannot start a second download from it.
                if (data) {
                    if (Sysgetter.isWifiNet(context)) {
                        GLog.i("w1w1w1w1");
                        UpdateTipsDialog.setDialogMsg("当前游戏正在更新，更新后将获得更好的游戏体验！");
                        UpdateTipsDialog.isShowButton(false);
                        startDownload();
                    } else {
                        show3GPage();
                    }
                }
            }
        });
    }

    /**
     * The main update prompt. A URL that does not start with "http" is taken as a "market;package"
     * pair and sent to goToMarket. Otherwise one channel id is routed to TapUpdate, and every
     * other channel uses the built-in downloader.
     */
    private void showUpdateDialog() {
        final Context context = SDKConfig.getActivity();
        UpdateTipsDialog.show("温馨提示", "当前游戏有更新，点击“免费获取”获取官方正版游戏，获得更好的游戏体验！", "免费获取", !isForceUpdate(), new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                if (data) {
                    if (!mDownloadUrl.startsWith("http")) {
                        goToMarket(mDownloadUrl);
                        return;
                    }

                    try {
                        if ("0002893".equals(GameBaseConfig.getInstance().getChannelId())) {
                            // Serves as a presence check: if the TapUpdate library is not
                            // packaged, this throws, and the empty catch falls through to the
                            // built-in download path.
                            Class.forName("com.taptap.services.update.TapUpdate");

                            // The client id and token come from a config file bundled in the app's
                            // assets path, read through FAJson.
                            FAJson config = new FAJson(context, "payment_res/joy_payment_taptap.txt");
                            String clientId = config.optString("taptapConfig.clientId");
                            String clientToken = config.optString("taptapConfig.clientToken");
                            TapUpdate.init(context, clientId, clientToken);
                            TapUpdate.updateGame(SDKConfig.getActivity(), new TapUpdateCallback() {
                                @Override
                                public void onCancel() {
                                    GLog.i("取消更新");
                                    // Cancelling a forced update finishes the activity and kills
                                    // the process, so the game cannot keep running on the old
                                    // version.
                                    if (isForceUpdate()) {
                                        GLog.i("强制更新 取消就退出");
                                        SDKConfig.getActivity().finish();
                                        System.exit(0);
                                    }
                                }
                            });
                            // Returning here skips the built-in downloader entirely, because
                            // TapUpdate handles the rest.
                            return;
                        }
                    } catch (Exception e) {
                    }


                    // The same network branching as showFailDialog: Wi-Fi starts the download at
                    // once, and mobile data shows a warning first.
                    if (Sysgetter.isWifiNet(context)) {
                        GLog.i("w1w1w1w1");
                        UpdateTipsDialog.setDialogMsg("当前游戏正在更新，更新后将获得更好的游戏体验！");
                        UpdateTipsDialog.isShowButton(false);
                        startDownload();
                    } else {
                        show3GPage();
                    }


                }
            }
        });
    }


    private void goToMarket(String data) {
        Context context = SDKConfig.getActivity();
        if ("".equals(data)) {
            Toast.makeText(context, "应用包名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!data.contains("；") && !data.contains(";")) {
            Toast.makeText(context, "应用包名异常", Toast.LENGTH_SHORT).show();
            return;
        }
        String strMarket = "";
        String strPackage = "";
        // The ASCII separator is checked first, so it wins when a string contains both kinds.
        if (data.contains(";")) {
            strMarket = data.split(";")[0];
            strPackage = data.split(";")[1];
        } else if (data.contains("；")) {
            strMarket = data.split("；")[0];
            strPackage = data.split("；")[1];
        }
        Log.i("SdkAPI", "strMarket =" + strMarket);
        Log.i("SdkAPI", "strPackage =" + strPackage);
        try {
            // Both parts must be non-empty; otherwise the market-failure toast is shown instead.
            if (!"".equals(strMarket) && !"".equals(strPackage)) {
                if (SysCaller.isInstall(context, strMarket)) {
                    Uri uri = Uri.parse("market://details?id=" + strPackage);
                    SysCaller.startNewIntent(context, uri, strPackage, strMarket);
                    return;
                }
                // Reached when the named market app is not installed.
                Toast.makeText(context, Res.getString(context, "exit_game_download_failed"),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, Res.getString(context, "exit_game_market_failed"),
                        Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, Res.getString(context, "exit_game_market_failed"),
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 提示3g用户
     */
    private void show3GPage() {
        // Warns about downloading over mobile data. Continuing starts the download; declining a
        // forced update finishes the activity if there is one and exits the process.
        UpdateTipsDialog.show("温馨提示", "当前网络为运营商网络，建议在wifi环境下进行下载", "继续下载", !isForceUpdate(), new GAction<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                if (data) {
                    UpdateTipsDialog.setDialogMsg("当前游戏正在更新，更新后将获得更好的游戏体验！");
                    UpdateTipsDialog.isShowButton(false);
                    startDownload();
                } else {
                    if (isForceUpdate()) {
                        Activity activity = SdkAPI.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        System.exit(0);
                    }
                }
            }
        });
    }

    /**
     * 下载主程序
     */
    private void startDownload() {
        // Files go under the app-specific external files directory in "download/". If the
        // extracted name is "game_v2", the final file becomes "game_v2.apk" and the temp file
        // "tempgame_v2". The temp file keeps the raw name, so in patch mode it holds the patch
        // rather than an APK.
        Context context = SDKConfig.getActivity();
        String apkPath = context.getExternalFilesDir("").getPath() + "/download/";
        FileUtil.sureDirExists(apkPath);
        String filename = FileUtil.getFileNameFromDownloadUrl(mDownloadUrl);

        String finalApkFileName = filename;
        if (!finalApkFileName.contains(".apk")) {
            finalApkFileName = filename + ".apk";
        }

        updateFile = new File(apkPath + finalApkFileName);
        updateTempFile = new File(apkPath + "temp" + filename);

        // An existing final file that passes checkMd5 (which any file does when no MD5 was given)
        // goes straight to install. A failing file is deleted along with the temp file, so the
        // next download starts from zero instead of resuming data that produced a bad result.
        if (updateFile.exists()) {
            if (checkMd5(updateFile, this.finalApkMd5)) {
                // 提示安装
                updateHandler.sendEmptyMessage(START_INSTALL);
                return;
            } else {
                if (updateFile.exists()) {
                    updateFile.delete();
                }
                if (updateTempFile.exists()) {
                    updateTempFile.delete();
                }
            }
        }
        updateHandler.sendEmptyMessage(START_DOWNLOAD);

        // Must be assigned before showNotification, which posts through this manager.
        updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        showNotification(context, "开始下载", appName, "0%", null);

        // The download runs off the main thread, because Android rejects network I/O on the main
        // thread; its results come back through updateHandler.
        new Thread(new updateRunnable()).start();// 这个是下载的重点，是下载的过程
    }


    //通知
    private void updateNotification(int progress) {
        // Called from the download thread each time the whole percentage rises. It reposts under
        // id 0, so the progress replaces the start notification instead of stacking beside it.
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText(progress + "%");
        Notification notification = mBuilder.getNotification();
        updateNotificationManager.notify(0, notification);
    }

    /**
     * Android O and later require a channel before posting. Low importance keeps the frequent
     * progress updates from making a sound.
     */
    private void createChannel() {

        NotificationChannel mChannel = new NotificationChannel("update_tips", "更新进度消息", NotificationManager.IMPORTANCE_LOW);
        updateNotificationManager.createNotificationChannel(mChannel);
    }

    //通知
    private void showNotification(Context context, String ticker, String title, String text, PendingIntent intent) {

        // Every status is posted with id 0, so each call replaces the previous notification. Any
        // exception is logged and swallowed, so a notification problem never stops the update
        // flow.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel();
                mBuilder = new Notification.Builder(context, "update_tips");
            } else {
                mBuilder = new Notification.Builder(context);
            }
            // The small icon is looked up by the resource name "icon" in the host package's
            // drawables, through getId.
            mBuilder.setAutoCancel(true).setWhen(System.currentTimeMillis())
                    .setSmallIcon(getId(context, "icon", "drawable")).setTicker(ticker)
                    .setContentTitle(title).setContentText(text)
                    .setContentIntent(intent);

            Notification notification = mBuilder.build();

            updateNotificationManager.notify(0, notification);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Resolves a resource id by name at runtime; getIdentifier returns 0 when no matching resource
     * exists.
     */
    public int getId(Context context, String drawable, String resType) {
        Resources res = context.getResources();
        String package_name = context.getPackageName();
        return res.getIdentifier(drawable, resType, package_name);
    }

    /**
     * A null or empty expected value passes without hashing. A null computed hash fails. The
     * comparison ignores case, so an upper-case hex digest from the server matches a lower-case
     * one.
     */
    private boolean checkMd5(File file, String md5) {
        // 未提供md5时不校验
        if (null == md5 || md5.length() == 0) {
            return true;
        }
        String fileMd5 = com.obtalor.sdk.base.utils.Utils.calculateMD5(file);
        if (fileMd5 == null) {
            return false;
        }

        return fileMd5.equalsIgnoreCase(md5);
    }


    /**
     * 更新类
     */
    class updateRunnable implements Runnable {

        /**
         * One Message is obtained when the runnable is created and is sent exactly once, as either
         * DOWNLOAD_COMPLETE or DOWNLOAD_FAIL.
         */
        Message message = updateHandler.obtainMessage();

        @Override
        public void run() {

            message.what = DOWNLOAD_COMPLETE;
            // The body runs once before the first test, and the test then passes at 3, 2 and 1.
            // That gives four attempts in total before the failure message is sent.
            int retryTimes = 3;
            boolean isDownloadSuccess = false;
            do {
                try {
                    DownloadStatus ds = new DownloadStatus();
                    downloadUpdateFile(ds, mDownloadUrl, updateTempFile);
                    // A complete file means downloaded equals total. If the server gave no size,
                    // downloadUpdateFile sets total to downloaded when the stream ends, so that
                    // case also counts as complete.
                    if (ds.downloaded == ds.total) {
                        updateHandler.sendMessage(message);
                        isDownloadSuccess = true;
                        break;
                    } else {
                        // More bytes than the server's size means the temp file is corrupt, so it
                        // is deleted and the next attempt starts from zero. A shorter file is kept
                        // so the next attempt can resume from it.
                        if (ds.downloaded > ds.total) {
                            if (updateTempFile.exists()) {
                                updateTempFile.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (retryTimes-- > 0);

            if (!isDownloadSuccess) {
                message.what = DOWNLOAD_FAIL;
                updateHandler.sendMessage(message);
            }
        }
    }

    /**
     * Bound to the main looper, so the dialog changes, toasts and startActivity calls run on the
     * UI thread even when the message comes from the download thread.
     */
    private final Handler updateHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DOWNLOAD:
                    // 刷新下载进度
                    String process = (String) msg.obj;
                    UpdateTipsDialog.setDialogMsg(process);
                    break;
                case DOWNLOAD_COMPLETE:
                    // 安装程序
                    UpdateTipsDialog.setDialogMsg("下载完成");

                    Context context = SDKConfig.getActivity();
                    // In patch mode the temp file is a diff applied to the installed APK to
                    // produce updateFile. In full mode the temp file is simply renamed to the
                    // final APK name.
                    if (isPatchUpdate) {
                        createFinalApkByPatchFile(context, updateTempFile, updateFile);
                    } else {
                        updateTempFile.renameTo(updateFile);
                    }

                    // The MD5 is checked on the resulting APK, so in patch mode the server's md5
                    // must be that of the rebuilt APK, not of the patch. A mismatch deletes both
                    // files, so the next attempt starts over.
                    if (!checkMd5(updateFile, finalApkMd5)) {
                        //文件md5校验出错
                        if (updateFile.exists()) {
                            updateFile.delete();
                        }
                        if (updateTempFile.exists()) {
                            updateTempFile.delete();
                        }
                        updateHandler.sendMessage(updateHandler.obtainMessage(DOWNLOAD_FAIL));
                    } else {

                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", updateFile);
                        } else {
                            uri = Uri.fromFile(updateFile);
                        }
                        // This intent becomes the completion notification's tap action, while the
                        // second intent below opens the installer right away.
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

                        PendingIntent mainIntent = null;


                        // Newer Android versions require an explicit mutability flag on
                        // PendingIntent, and immutable is enough here because the intent is fully
                        // built.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            mainIntent = PendingIntent.getActivity(context, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            mainIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        if (context != null) {
                            context.startActivity(intent);
                        }

                        // The progress notification is removed before the completion one is posted
                        // under the same id.
                        updateNotificationManager.cancel(0); // 消除下载的通知
                        showNotification(context, "下载完成", appName, "下载完成", mainIntent);
                    }
                    break;
                case START_DOWNLOAD_QZ:
                    // 强制更新
                    showUpdateDialog();
                    break;
                case START_DOWNLOAD:
                    GHandler.showToast("开始下载");

                    break;
                // Comes from run after all attempts fail, or from a failed MD5 check. Only a
                // notification is shown here; the retry dialog comes from showFailDialog in the
                // download path.
                case DOWNLOAD_FAIL:
                    //下载失败
                    showNotification(SDKConfig.getActivity(), "下载失败,重新打开游戏下载", appName, "下载失败,重新打开游戏下载", null);
                    break;
                // Reached only from startDownload when a verified APK already exists; unlike the
                // download path, no completion notification is posted.
                case START_INSTALL:
                    UpdateTipsDialog.setDialogMsg("下载完成");

                    Intent in = new Intent();
                    in.setAction(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkUri = FileProvider.getUriForFile(SDKConfig.getActivity(), SDKConfig.getActivity().getPackageName() + ".fileprovider", updateFile);
                        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        in.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        in.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
                    }
                    SDKConfig.getActivity().startActivity(in);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 用补丁文件和当前安装包生成最终的安装文件
     *
     * @param pathFile
     * @param targetFile
     */
    private void createFinalApkByPatchFile(Context context, File pathFile, File targetFile) {
        //强制删除目标文件
        if (targetFile.exists()) {
            // The target is deleted first, so its existence afterwards reflects only this patch
            // run.
            targetFile.delete();
        }

        // Stays empty if the package lookup fails; the base APK for the patch is the installed
        // app's sourceDir.
        String localApkPath = "";
        PackageManager pm = context.getPackageManager();
        try {
            // 获取当前应用程序的信息
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // 获取 APK 文件路径
            String apkPath = appInfo.sourceDir;

            // 获取公共路径
            String publicSourceDir = appInfo.publicSourceDir;

            GLog.i("APK Path: " + apkPath);
            localApkPath = apkPath;
            GLog.i("Public APK Path: " + publicSourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The patcher is initialised with the application context before patching. The result is
        // not checked here; the caller's MD5 check is what validates the output.
        IDiffPatch hDiffPatch = new HDiffPatchs();
        hDiffPatch.init(context.getApplicationContext());

        // With no patch file, no output is produced and the target stays deleted.
        if (pathFile.exists()) {
            GLog.i("hdiff patch => " + pathFile.getAbsolutePath());
            //补丁文件存在，进行生成最终的安装文件
            hDiffPatch.patch(localApkPath, pathFile.getAbsolutePath(), targetFile.getAbsolutePath());

        }
        GLog.i("updateFile patch => " + targetFile.getAbsolutePath());
        if (targetFile.exists()) {
            GLog.i("updateFile 生成成功 => ");
        }
    }


    /**
     * Resumes into toFile when the server supports ranges. For example, with a 5,000,000-byte temp
     * file and a server size of 20,000,000, the start is 4,998,976 and the request is
     * "bytes=4998976-". The file is cut to that length and writing continues there, with total set
     * to 20,000,000. Errors show the retry dialog and are rethrown, so run counts them as a failed
     * attempt.
     */
    private void downloadUpdateFile(DownloadStatus ds, String downloadUrl, File toFile)
            throws Exception {

        int downloadPrecent = 0; //当前下载的进度
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        RandomAccessFile rf = null;
        long supportRange = 0; //服务器支持断点续传时为文件大小，否则为0

        try {
            long start = 0;
            //检测断点续传
            supportRange = checkRangableAndGetFileSize(downloadUrl);
            //禁用断点续传
            if (this.disableRanegDownload) {
                if (toFile.exists()) {
                    toFile.delete();
                }
            }

            if (!toFile.exists()) {
                toFile.createNewFile();
            }

            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

            // 续传时回退1KB重新下载
            if (toFile.exists()) {
                // createNewFile above guarantees the file exists, so this always runs. Backing off
                // 1 KB re-fetches a tail that may have been only partly written.
                start = toFile.length() - 1024;
            }

            ds.downloaded = start;

            // A file shorter than 1 KB gives a negative start, which is clamped to 0.
            if (ds.downloaded < 0) {
                ds.downloaded = 0;
            }

            if (supportRange > 0) {
                //支持断点续传
                httpConnection.setRequestProperty("Range",
                        "bytes=" + ds.downloaded + "-");
                ds.total = supportRange;
            } else {
                //不支持断点续传
                ds.downloaded = 0;
                ds.total = httpConnection.getContentLength();
            }
            httpConnection.setConnectTimeout(10000);
            httpConnection.setReadTimeout(20000);

            // Only 404 is rejected explicitly; for other 4xx or 5xx codes, HttpURLConnection's
            // getInputStream throws an IOException.
            if (httpConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpConnection.getInputStream();
            rf = new RandomAccessFile(toFile, "rw");
            // Truncating to the resume point drops the backed-off tail, and in the non-range case
            // empties the file, so new bytes never mix with stale ones.
            rf.setLength(ds.downloaded);
            rf.seek(ds.downloaded);
            byte buffer[] = new byte[1024 * 1024];
            int readsize = 0;
            while ((readsize = is.read(buffer)) > 0) {
                rf.write(buffer, 0, readsize);
                ds.downloaded += readsize;
                // The multiplication is done in long to avoid overflow. For example, 6,047,552 *
                // 100 / 20,000,000 gives 30. The UI is updated only when this whole percentage
                // rises, so at most about a hundred progress updates are sent.
                int precent = (int) (ds.downloaded * 100 / ds.total);
                if (precent > downloadPrecent) {
                    //通知栏当前下载进度
                    updateNotification(precent);

                    Message msg = new Message();
                    msg.what = REFRESH_DOWNLOAD;
                    msg.obj = "正在下载... " + precent + " %";
                    updateHandler.sendMessage(msg);
                    downloadPrecent = precent;
                }
            }
            // Without a size from the server, the file is complete once the stream ends.
            if (ds.total < 0) {
                ds.total = ds.downloaded;
            }

        } catch (Exception e) {
            e.printStackTrace();
            showFailDialog();
            throw e;
        } finally {
            // The connection, stream and file are always released, whether the attempt succeeds or
            // throws.
            if (httpConnection != null) {
                httpConnection.disconnect();
            }

            if (is != null) {
                is.close();
            }
            if (rf != null) {
                rf.close();
            }
        }
    }


    /**
     * 判断是否支持断点续传,服务端是否记录了文件大小
     *
     * @param fileUrl
     * @return
     */
    public long checkRangableAndGetFileSize(String fileUrl) {
        // Probes with a "bytes=0-" request. A 206 reply, or a 200 reply carrying Content-Range,
        // means ranges are supported, and the reported length is returned as the full file size.
        // Everything else, including any exception or resume being disabled, returns 0, which
        // means a full download.
        if (this.disableRanegDownload) {
            return 0L;
        }
        boolean isRangable = false;
        HttpURLConnection con = null;
        try {
            URL url = new URL(fileUrl);
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Range", "bytes=0-");
            con.connect();

            int responseCode = con.getResponseCode();
            if (responseCode == 206 || // 发送成功,206状态码
                    (responseCode == 200 && con.getHeaderField("Content-Range") != null)) {
                isRangable = true;
            }

            if (isRangable) {
                return con.getContentLength();
            }
        } catch (Exception e) {

        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return 0L;
    }


    /**
     * A fresh instance is made for each attempt, so counters never carry over between retries.
     */
    private class DownloadStatus {
        public long total = 0;
        public long downloaded = 0;
    }

    /**
     * 用于检查版本信息
     */
    @SuppressWarnings("unused")
    public boolean doCheckVersion(JSONObject dataJson) {
        // Reads the server's version JSON. "redirect_url" is the full APK, "patch" overrides it
        // and switches to patch mode, "is_update" above 0 forces the update, "disable_range" equal
        // to 1 turns off resume, and "md5" checks the final APK. It returns updateGame's result,
        // which is true only for a forced update; test mode, an empty URL or an exception returns
        // false.
        try {
            if (Global.isTest) {
                return false;
            }

            String url = dataJson.optString("redirect_url", "");
            int downloadType = dataJson.optInt("is_update", 0); //大于0为强制更新
            String pathurl = dataJson.optString("patch", ""); //补丁文件的url

            boolean _disableRangeUpdate = (dataJson.optInt("disable_range", 0) == 1);
            String md5 = dataJson.optString("md5", ""); // 最终文件的校验md5值

            boolean isPatchUpdate = false;
            // A patch URL takes priority. For example, a response with both a redirect_url and a
            // patch, and is_update 1, downloads the patch as a forced update.
            if (!TextUtils.isEmpty(pathurl)) {
                url = pathurl;
                isPatchUpdate = true;
            }

            if (!"".equals(url)) {
                return updateGame(url, downloadType, isPatchUpdate, _disableRangeUpdate, md5);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
