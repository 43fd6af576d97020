/*
 * Downloads a replacement native library (libil2cpp.so) and a metadata file (global-metadata2.dat)
 * described by a server update JSON, and checks both against expected MD5 hashes. The request side
 * is fillUpdateParams, which reports the stored resource version and ABI. onUpdateData then turns
 * the response into two DownloadTask objects, registers the library directory and checks what is
 * already on disk. checkUpdate either reports completion at once or shows a dialog whose
 * confirmation starts downloadResource. Transfers run on a pool thread, resume from offsets saved
 * in preferences, land in cache files and are renamed into final paths after verification.
 * Progress, completion and failure reach the caller through a main-looper Handler, so onUpdateData
 * must run before checkUpdate for any download to happen.
 */
package com.obtalor.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.sdk.applog.AppLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.utils.GameUtil;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.base.utils.so.TinkerLoadLibrary;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.obtalor.sdk.inf.GAction3;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class UnityUpdateUtil
{
    /**
     * Codes understood by mHandler. Finish and error both clear isDownloading, while update
     * carries downloaded bytes in arg1 and total bytes in arg2.
     */
    private final static int MSG_DOWNLOAD_FINISH = 1;
    private final static int MSG_DOWNLOAD_UPDATE = 2;
    private final static int MSG_DOWNLOAD_ERROR = 3;

    private static UnityUpdateUtil instance = null;
    /**
     * Taken from the response's resource_version (0 when absent). It is written to preferences
     * only after both final files verify, and fillUpdateParams reads it back from there.
     */
    private int mNewResVersion = 0;
    /**
     * Last non-null response passed to onUpdateData. While it is null, checkUpdate skips the
     * dialog and reports completion straight away.
     */
    private JSONObject mUpdateJson = null;

    private Handler mHandler = null;
    /**
     * Set by checkUpdate before any finish or update message can be posted. The handler calls it
     * without a null check.
     */
    private GAction3<Boolean, Integer, Integer> mDownloadCallback;
    private GAction mDownloadError;

    /**
     * checkDownloadStatus only ever assigns 待下载 (the file must be fetched) or 已更新 (the final file
     * matches the expected MD5).
     */
    private enum ResourceStatus
    {
        待下载, 已缓存, 已更新,
    }

    /**
     * One file to fetch. md5 is compared with getFileMD5's lower-case hex, and url doubles as the
     * preferences key holding the resume offset. size is the server's byte count, used for the
     * dialog total and the progress total. Bytes land in cacheFile and are moved to finalFile only
     * after the hash matches.
     */
    private class DownloadTask
    {
        public String md5;
        public String url;
        public int size = 0;
        public File cacheFile;
        public File finalFile;
        public ResourceStatus status = ResourceStatus.待下载;
    }

    /**
     * Set before the pool job starts and cleared on the main thread by the finish or error
     * message. It stops a second confirmation from starting a parallel job over the same cache
     * files.
     */
    private boolean isDownloading = false;
    private updateGameDialog mUpdateDialog;

    /**
     * Either task is null when the response has no entry for it or when parsing failed. Only
     * non-null tasks are checked, downloaded and verified.
     */
    private DownloadTask m_TaskSo;
    private DownloadTask m_TaskMeta;

    public UnityUpdateUtil()
    {
        // Bound to the main looper so the caller's callbacks and the dialog dismissal run on the
        // UI thread, even though messages are posted from the download thread. Returning false
        // lets the Handler's default handling run after this callback.
        mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message)
            {
                switch ( message.what )
                {
                case MSG_DOWNLOAD_FINISH:
                    isDownloading = false;
                    mDownloadCallback.onResult(true,0,0);
                    break;
                case MSG_DOWNLOAD_UPDATE:
                    mDownloadCallback.onResult(false,message.arg1,message.arg2);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    isDownloading = false;
                    mDownloadError.onResult(null);
                    break;
                }
                return false;
            }
        });
    }

    /**
     * Lazily creates one shared instance on first use, which also builds the main-looper handler.
     */
    public static UnityUpdateUtil getInstance()
    {
        if ( instance == null )
        {
            instance = new UnityUpdateUtil();
        }
        return instance;
    }

    /**
     * Adds the resource version saved for the current app version code, and the ABI flag, to the
     * request. When no version is saved for this version code, for example after an app update
     * changes the code, the value sent is 1. Exceptions are printed and ignored, so data may be
     * left with only some of the keys.
     */
    public void fillUpdateParams(JSONObject data)
    {
        try
        {
            data.put("resource_version", SharePreSaver.get(
                SDKConfig.getActivity(),
                "resource_version_" + GameUtil.getVersionCode(), 1));
            data.put("is_so32", Utils.has32BitSoLibraries(SDKConfig.getActivity())? 1 : 0);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * A null response leaves the previous tasks and JSON untouched.
     */
    public void onUpdateData(JSONObject data)
    {
        if ( data == null )
        {
            return;
        }

        this.mUpdateJson = data;

        try
        {
            // optJSONObject yields null when the key is missing or not an object, and that null
            // decides between the download branch and the delete branch below.
            JSONObject soJson = this.mUpdateJson.optJSONObject("so");
            JSONObject datJson = this.mUpdateJson.optJSONObject("meta");

            if ( soJson != null )
            {
                printTest("需要更新So文件");

                m_TaskSo = new DownloadTask();
                // getString and getInt throw when a field is missing. The catch at the end then
                // drops both tasks, so nothing is downloaded.
                m_TaskSo.md5 = soJson.getString("md5");
                m_TaskSo.url = soJson.getString("path");
                m_TaskSo.size = soJson.getInt("size");
                m_TaskSo.cacheFile = getFile(true, true);
                m_TaskSo.finalFile = getFile(true, false);

                printTest("更新SO搜索路径");

                // Registers the parent directory of the final .so as a native library path,
                // whether or not the file exists there yet.
                boolean installed = TinkerLoadLibrary.installNavitveLibraryABI(SdkAPI.getActivity() , getFile(true, false).getParentFile(),
                        "");

                // When registration fails, the code deletes the final metadata file, drops both
                // tasks and returns before mNewResVersion and the status checks. checkUpdate then
                // finds nothing to download and reports completion.
                if(!installed){
                    File metaFile = getFile(false , false);
                    if ( metaFile.exists() )
                    {
                        metaFile.delete();
                    }
                    m_TaskMeta = null;
                    m_TaskSo = null;
                    sendLog("Install_Fail","-",true);
                    return;
                }
            }
            else
            {
                //delete
                printTest("不需要更新So文件");

                // With no so entry in the response, both the cached and the final library copies
                // are removed.
                File f = getFile(true, true);
                if ( f.exists() )
                {
                    f.delete();
                }
                f = getFile(true, false);
                if ( f.exists() )
                {
                    f.delete();
                }

            }

            // The metadata task follows the same rules as the library task: built when present,
            // with both copies deleted when absent.
            if ( datJson != null )
            {
                printTest("需要更新Meta文件");

                m_TaskMeta = new DownloadTask();
                m_TaskMeta.md5 = datJson.getString("md5");
                m_TaskMeta.url = datJson.getString("path");
                m_TaskMeta.size = datJson.getInt("size");
                m_TaskMeta.cacheFile = getFile(false, true);
                m_TaskMeta.finalFile = getFile(false, false);
            }
            else
            {
                printTest("不需要更新Meta文件");

                File f = getFile(false, true);
                if ( f.exists() )
                {
                    f.delete();
                }

                //delete
                f = getFile(false, false);
                if ( f.exists() )
                {
                    f.delete();
                }
            }

            mNewResVersion = mUpdateJson.optInt("resource_version", 0);

            // These checks may already promote a matching cache file to its final path, so
            // checkUpdate sees up-to-date status.
            checkDownloadStatus(m_TaskSo);
            checkDownloadStatus(m_TaskMeta);

        }
        catch ( Exception e )
        {
            e.printStackTrace();
            // mUpdateJson stays set, but with both tasks null checkUpdate logs "Cached" and
            // reports completion.
            m_TaskMeta = null;
            m_TaskSo = null;
        }
    }

    /**
     * callback receives (true, 0, 0) on completion, or (false, downloadedBytes, totalBytes) for
     * progress, and onError receives null on failure. The wrapper closes the dialog on completion
     * before forwarding.
     */
    public void checkUpdate(GAction3<Boolean, Integer, Integer> callback, GAction onError)
    {
        printTest("开始下载");

        this.mDownloadCallback = new GAction3<Boolean, Integer, Integer>() {
            @Override
            public void onResult(Boolean isFinish, Integer downloadSize, Integer totalSize) {
                if(isFinish && mUpdateDialog != null){
                    mUpdateDialog.dismiss();
                }
                callback.onResult(isFinish , downloadSize , totalSize);
            }
        };

        this.mDownloadError = onError;

        if ( mUpdateJson != null && checkNeedDownload(m_TaskSo, m_TaskMeta) )
        {
            // The dialog has to be built and shown on the UI thread, while checkUpdate may be
            // called from any thread.
            SDKConfig.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sums both task sizes whatever their status and shows the result in MB with
                    // two decimals. For example, 20971520 + 5242880 = 26214400 bytes shows as
                    // "25.00".
                    int noticeSize = 0;
                    if(m_TaskMeta != null){
                        noticeSize += m_TaskMeta.size;
                    }
                    if(m_TaskSo != null){
                        noticeSize += m_TaskSo.size;
                    }
                    mUpdateDialog = new updateGameDialog(
                        SDKConfig.getActivity(),
                        String.format(Locale.getDefault(), "%.2f",
                                noticeSize * 1.0f / 1024 / 1024),mUpdateJson,
                            new GAction<Boolean>() {
                                // The Boolean passed in is ignored, so any call starts the
                                // download. Status is re-read from disk first, so a file completed
                                // in the meantime is not fetched again.
                                @Override
                                public void onResult(Boolean data) {
                                    checkDownloadStatus(m_TaskSo);
                                    checkDownloadStatus(m_TaskMeta);
                                    downloadResource(m_TaskSo, m_TaskMeta);
                                }
                            });
                    mUpdateDialog.show();
                }
            });
        }
        else
        {
            // Completion is still posted through the handler, so even this path calls back
            // asynchronously on the main thread.
            if(mUpdateJson != null){
                sendLog("Cached","",true);
            }
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
        }
    }

    private void printTest(String s)
    {
        Log.i("GSDK", "test: " + s);
    }

    /**
     * Checks the final file before the cache file. A cache file with the right hash is renamed
     * into place and hashed again. If that does not yield a matching final file, any final file is
     * deleted and the task falls back to 待下载. A missing file hashes to "", so it never counts as
     * up to date.
     */
    private void checkDownloadStatus(DownloadTask task)
    {
        if ( task == null )
        {
            return;
        }

        if ( task.finalFile.exists() )
        {
            String md5 = getFileMD5(task.finalFile.getAbsolutePath());
            if ( task.md5.equals(md5) )
            {
                task.status = ResourceStatus.已更新;
                return;
            }
        }
        if ( task.cacheFile.exists() )
        {
            String md5 = getFileMD5(task.cacheFile.getAbsolutePath());
            if ( task.md5.equals(md5) )
            {
                task.cacheFile.renameTo(task.finalFile);

                md5 = getFileMD5(task.finalFile.getAbsolutePath());
                if ( task.md5.equals(md5) )
                {
                    task.status = ResourceStatus.已更新;
                    return;
                }

                if ( task.finalFile.exists() )
                {
                    task.finalFile.delete();
                }
            }
        }

        task.status = ResourceStatus.待下载;
    }

    /**
     * Chooses one of four paths. The library goes under a lib/armeabi-v7a or lib/arm64-v8a
     * subfolder, picked by has32BitSoLibraries: its cache copy sits in the private
     * "sdk_download_cache" app directory (mode 0 is private), and its final copy sits in
     * getCacheDir. The metadata goes in a "files" folder beside the external cache directory, with
     * its cache copy in a "cache" subfolder. For example, a 32-bit app gets
     * <cacheDir>/lib/armeabi-v7a/libil2cpp.so as its final library path.
     */
    private File getFile(boolean isSo, boolean isCache) {
        if(isSo){
            boolean is32Bits = Utils.has32BitSoLibraries(SDKConfig.getActivity());
            Activity activity = SdkAPI.getActivity();
            File cacheDir;
            if(isCache){
                cacheDir = activity.getDir("sdk_download_cache", 0);
            }else{
                cacheDir = activity.getCacheDir();
            }
            File parentDir = new File(cacheDir, is32Bits ? "lib/armeabi-v7a" : "lib/arm64-v8a");
            return new File(parentDir, "libil2cpp.so");
        }else{
            File datDir = new File(SdkAPI.getActivity()
                                                 .getExternalCacheDir()
                                                 .getParent(), "files");
            if(isCache){
                datDir = new File(datDir, "cache");
            }
            return new File(datDir, "global-metadata2.dat");
        }
    }

    /**
     * True when at least one non-null task is still 待下载. It is false when both tasks are null.
     */
    private boolean checkNeedDownload(DownloadTask taskSo, DownloadTask taskMeta)
    {
        boolean needDownload = false;

        if ( taskSo != null && taskSo.status == ResourceStatus.待下载 )
        {
            needDownload = true;
        }
        if ( taskMeta != null && taskMeta.status == ResourceStatus.待下载 )
        {
            needDownload = true;
        }

        return needDownload;
    }

    /**
     * Returns false and posts completion when nothing needs fetching. It returns true when a job
     * is started or one is already running. Start_Download is logged even in the already-running
     * case, because the log comes before the isDownloading check.
     */
    private boolean downloadResource(DownloadTask taskSo, DownloadTask taskMeta)
    {
        printTest("开始下载");

        if ( !checkNeedDownload(taskSo, taskMeta) )
        {
            printTest("不需要下载");
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
            return false;
        }

        sendLog("Start_Download","",false);

        if ( isDownloading )
        {
            return true;
        }

        isDownloading = true;

        ThreadPool.getThreadPool().execute(new Runnable() {
            @Override
            public void run()
            {
                // AtomicInteger serves as a mutable holder, because the anonymous callbacks in
                // downloadFile can only capture effectively final locals.
                AtomicInteger totalDownloadSize = new AtomicInteger(0);
                AtomicInteger downloadedSize = new AtomicInteger(0);

                // The total counts only pending tasks. For example, a pending library of 20 MB
                // with metadata already 已更新 gives a total of 20 MB.
                if ( taskSo != null && taskSo.status == ResourceStatus.待下载 )
                {
                    sendLog("Download","so",false);
                    totalDownloadSize.addAndGet(taskSo.size);
                }
                if ( taskMeta != null && taskMeta.status == ResourceStatus.待下载 )
                {
                    sendLog("Download","meta",false);
                    totalDownloadSize.addAndGet(taskMeta.size);
                }

                if ( taskSo != null )
                {
                    printTest("so: " + taskSo.status);
                }
                if ( taskMeta != null )
                {
                    printTest("meta: " + taskMeta.status);
                }

                // Downloads run one after the other on this pool thread, library first. Each
                // downloadFile call blocks until it succeeds or uses up its attempts.
                if ( taskSo != null && taskSo.status == ResourceStatus.待下载 )
                {
                    downloadFile(taskSo, totalDownloadSize, downloadedSize);
                }

                if ( taskMeta != null && taskMeta.status == ResourceStatus.待下载 )
                {
                    downloadFile(taskMeta, totalDownloadSize, downloadedSize);
                }

                // downloadFile never changes status, so a task that was pending is still 待下载 here.
                // Its cache file must now match, or the job posts an error and stops, leaving
                // files as they are.
                if ( taskSo != null && taskSo.status != ResourceStatus.已更新 )
                {
                    String md5 = getFileMD5(taskSo.cacheFile.getAbsolutePath());
                    if ( !md5.equals(taskSo.md5) )
                    {
                        String logParam = String.format("so_md5_error_d_%s_real_%s",md5,taskSo.md5);
                        sendLog("MD5_ERROR",logParam,false);
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                        return;
                    }
                }

                if ( taskMeta != null && taskMeta.status != ResourceStatus.已更新 )
                {
                    String md5 = getFileMD5(taskMeta.cacheFile.getAbsolutePath());
                    if ( !md5.equals(taskMeta.md5) )
                    {
                        String logParam = String.format("meta_md5_error_d_%s_real_%s",md5,taskMeta.md5);
                        sendLog("MD5_ERROR",logParam,false);
                        mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                        return;
                    }
                }

                // The resume offset is reset to 0 before the move, so a later download of the same
                // URL starts from scratch. The old final file is removed and the parent directory
                // created so the rename has a place to go.
                if ( taskSo != null && taskSo.status != ResourceStatus.已更新 )
                {
                    SharePreSaver.set(SDKConfig.getActivity(), taskSo.url, 0);

                    if ( taskSo.finalFile.exists() )
                    {
                        taskSo.finalFile.delete();
                    }
                    if ( !taskSo.finalFile.getParentFile().exists() )
                    {
                        taskSo.finalFile.getParentFile().mkdirs();
                    }

                    taskSo.cacheFile.renameTo(taskSo.finalFile);
                }

                if ( taskMeta != null && taskMeta.status != ResourceStatus.已更新 )
                {
                    SharePreSaver.set(SDKConfig.getActivity(), taskMeta.url, 0);

                    if ( taskMeta.finalFile.exists() )
                    {
                        taskMeta.finalFile.delete();
                    }
                    if ( !taskMeta.finalFile.getParentFile().exists() )
                    {
                        taskMeta.finalFile.getParentFile().mkdirs();
                    }

                    taskMeta.cacheFile.renameTo(taskMeta.finalFile);
                }

                // Checks every non-null task again, including those that were already 已更新. A
                // mismatching final file is deleted, and any mismatch posts an error without
                // saving the new version.
                boolean checkFileResult = true;
                if ( taskSo != null )
                {
                    String md5 = getFileMD5(taskSo.finalFile.getAbsolutePath());
                    if ( !md5.equals(taskSo.md5) )
                    {
                        String logParam = String.format("move_meta_md5_error_d_%s_real_%s",md5,taskSo.md5);
                        sendLog("MD5_ERROR",logParam,false);
                        checkFileResult = false;
                        if ( taskSo.finalFile.exists() )
                        {
                            taskSo.finalFile.delete();
                        }
                    }
                }

                if ( taskMeta != null )
                {
                    String md5 = getFileMD5(taskMeta.finalFile.getAbsolutePath());
                    if ( !md5.equals(taskMeta.md5) )
                    {
                        String logParam = String.format("move_meta_md5_error_d_%s_real_%s",md5,taskMeta.md5);
                        sendLog("MD5_ERROR",logParam,false);
                        checkFileResult = false;
                        if ( taskMeta.finalFile.exists() )
                        {
                            taskMeta.finalFile.delete();
                        }
                    }
                }

                if ( !checkFileResult )
                {
                    mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                    return;
                }

                // Saving the version only after both files verify means a failed run keeps
                // reporting the old version in fillUpdateParams.
                SharePreSaver.set(SDKConfig.getActivity(), "resource_version_" + GameUtil.getVersionCode(), mNewResVersion);

                //完成下载
                sendLog("Downloaded","finish",true);

                mHandler.sendEmptyMessage(MSG_DOWNLOAD_FINISH);
            }
        });

        return true;
    }

    /**
     * Makes at most three attempts. Each transfer error uses one attempt, and so does each
     * completed transfer with a bad hash, while a good hash ends the loop by setting the counter
     * to 0. originalDownloadSize is the progress already counted for earlier files: if the
     * library's 20000000 bytes are done and the metadata resumes at 300000, progress restarts at
     * 20300000.
     */
    private void downloadFile(final DownloadTask task, final AtomicInteger totalDownloadSize, final AtomicInteger downloadedSize)
    {
        final AtomicInteger downloadTimes = new AtomicInteger(3);

        final int originalDownloadSize = downloadedSize.get();

        // Counts down the bytes left until the next offset save and progress message. It is reset
        // each attempt so every attempt saves after its first 100 KB.
        final AtomicInteger recordDelay = new AtomicInteger(1024 * 100);
        final AtomicInteger currentFileDownloadSize = new AtomicInteger(0);

        while ( downloadTimes.get() > 0 )
        {
            recordDelay.set(1024 * 100);

            // Reads the resume offset saved under the task URL, defaulting to 0.
            int startPos = SharePreSaver.get(SDKConfig.getActivity(), task.url, 0);

            downloadedSize.set(originalDownloadSize + startPos);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_UPDATE, downloadedSize.get(), totalDownloadSize.get()));

            printTest("下载 " + task.url + ", 本地已下载: " + startPos);

            currentFileDownloadSize.set(startPos);

            // Same object as currentFileDownloadSize. It counts this file's bytes from startPos,
            // and that count is saved as the resume offset.
            final AtomicInteger fileSizeHolder = currentFileDownloadSize;
            downloadUpdateFile(task.url,
                               startPos,
                               task.cacheFile,
                               new GAction2<Boolean, Integer>() {
                                   @Override
                                   public void onResult(Boolean isDownloadSuccess, Integer newDownloadSize)
                                   {
                                       // A true flag arrives once, after the stream ended without
                                       // an exception and the file was closed.
                                       if ( isDownloadSuccess )
                                       {
                                           downloadTimes.decrementAndGet();
                                           String md5 = getFileMD5(task.cacheFile.getAbsolutePath());
                                           if ( !task.md5.equals(md5) )
                                           {
                                               printTest("下载 " + task.url + "成功, MD5校验失败, 删除重新下载");
                                               String logParam = String.format("down_so_md5_error_d_%s_real_%s",md5,task.md5);
                                               sendLog("MD5_ERROR",logParam,false);
                                               if ( task.cacheFile.exists() )
                                               {
                                                   task.cacheFile.delete();
                                               }
                                               // A bad hash throws away the cache file and resets
                                               // both the resume offset and the progress, so the
                                               // next attempt downloads the whole file.
                                               SharePreSaver.set(SDKConfig.getActivity(), task.url, 0);
                                               downloadedSize.set(originalDownloadSize);
                                           }
                                           else
                                           {
                                               printTest("下载 " + task.url + "成功, MD5校验成功");

                                               downloadTimes.set(0);

                                               // Stores the full size as the offset for the
                                               // finished file. downloadResource resets it to 0
                                               // once the file is moved.
                                               SharePreSaver.set(SDKConfig.getActivity(), task.url, task.size);
                                               mHandler.sendMessage(mHandler.obtainMessage(
                                                      MSG_DOWNLOAD_UPDATE,
                                                      downloadedSize.get(),
                                                      totalDownloadSize.get())
                                               );
                                           }
                                       }
                                       else
                                       {
                                           // Chunks are at most 4096 bytes, so 25 full chunks
                                           // (102400 bytes) bring recordDelay from 102400 to 0 and
                                           // trigger a save.
                                           downloadedSize.addAndGet(newDownloadSize);
                                           fileSizeHolder.addAndGet(newDownloadSize);

                                           // persist the resume position roughly every 100 KB
                                           if ( recordDelay.addAndGet(-newDownloadSize) <= 0 )
                                           {
                                               recordDelay.set(1024 * 100);
                                               SharePreSaver.set(SDKConfig.getActivity(), task.url, fileSizeHolder.get());
                                               mHandler.sendMessage(mHandler.obtainMessage(
                                                       MSG_DOWNLOAD_UPDATE,
                                                       downloadedSize.get(),
                                                       totalDownloadSize.get())
                                               );
                                           }
                                       }
                                   }
                               }, new GAction<String>() {
                                   // Uses up one attempt. The offset from the last 100 KB save
                                   // stays, so the next attempt resumes there, and
                                   // downloadUpdateFile truncates any bytes written after that
                                   // point.
                                   @Override
                                   public void onResult(String s)
                                   {
                                       sendLog("DownloadERROR",s,true);
                                       printTest("下载 " + task.url + "失败, 异常: " +  s);
                                       downloadTimes.decrementAndGet();
                                   }
                               });
        }
    }

    /**
     * Runs synchronously on the calling thread. It reports each chunk as (false, n), then either
     * (true, 0) after a clean end of stream or one error string that includes the stack trace,
     * never both.
     */
    private void downloadUpdateFile(final String downloadUrl,
                                    final int startPos,
                                    final File saveFile,
                                    GAction2<Boolean, Integer> onUpdateCB,
                                    GAction<String> onErrorCB)
    {
        HttpURLConnection httpConnection = null;
        InputStream is = null;
        RandomAccessFile raf = null;
        boolean isDownloadSuccess = false;
        String error = "";

        try
        {
            URL url = new URL(downloadUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

            // The connect timeout is 10 seconds and the read timeout is 20 seconds, and exceeding
            // either becomes an error through the catch.
            httpConnection.setConnectTimeout(10 * 1000);
            httpConnection.setReadTimeout(20 * 1000);

            int realStartPos = startPos;

            if ( !saveFile.getParentFile().exists() )
            {
                saveFile.getParentFile().mkdirs();
            }

            // Without an existing cache file the stored offset is ignored. For example, a saved
            // 204800 with a deleted file still requests the whole file from byte 0.
            if ( !saveFile.exists() )
            {
                raf = new RandomAccessFile(saveFile, "rw");
                realStartPos = 0;
            }
            else
            {
                raf = new RandomAccessFile(saveFile, "rw");
            }

            // bytes past the resume position (a longer stale file) would stay behind the new ones
            raf.setLength(realStartPos);

            // The Range header and the seek are applied only when resuming, so new bytes are
            // written right after the kept ones.
            if ( realStartPos > 0 )
            {
                httpConnection.setRequestProperty("RANGE", "bytes=" + realStartPos + "-");
                raf.seek(realStartPos);
            }

            // getResponseCode sends the request, so every request property must be set before this
            // point. Only 404 is rejected here.
            if ( httpConnection.getResponseCode() == 404 )
            {
                throw new Exception("fail!");
            }

            is = httpConnection.getInputStream();

            // a server that ignores the range sends the whole file (200): pass over the part kept
            if ( realStartPos > 0 && httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK )
            {
                long skipLeft = realStartPos;
                long skipped;
                while ( skipLeft > 0 && (skipped = is.skip(skipLeft)) > 0 )
                {
                    skipLeft -= skipped;
                }
            }

            byte[] buffer = new byte[4096];
            int readsize = 0;

            // read returns -1 at end of stream, which ends the loop. It does not return 0 with
            // this non-empty buffer.
            while ( (readsize = is.read(buffer)) > 0 )
            {
                raf.write(buffer, 0, readsize);

                onUpdateCB.onResult(false, readsize);
            }

            // Reached only when the whole body was read without an exception.
            isDownloadSuccess = true;
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            error = e.getMessage();
            if ( error == null )
            {
                error = "Unknown Error";
            }
            // Appends the stack trace so the DownloadERROR log carries the failure location.
            error = error + " | " + Arrays.deepToString(e.getStackTrace());
        }
        finally
        {
            if ( httpConnection != null )
            {
                httpConnection.disconnect();
            }
            if ( is != null )
            {
                try
                {
                    is.close();
                }
                catch ( Exception e )
                {
                }
            }

            if ( raf != null )
            {
                try
                {
                    raf.close();
                }
                catch ( Exception e )
                {
                }
            }
        }

        // The success callback runs after finally has closed the file, so the MD5 check inside it
        // reads every written byte.
        if ( isDownloadSuccess )
        {
            onUpdateCB.onResult(true, 0);
        }

        if ( error.length() > 0 && onErrorCB != null )
        {
            onErrorCB.onResult(error);
        }
    }


    /**
     * Returns the MD5 as 32 lower-case hex characters. Any exception, including a missing file,
     * yields "", which does not match an expected hash.
     */
    private String getFileMD5(String path)
    {
        InputStream in = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int numRead = 0;
            in = new FileInputStream(path);
            while ( (numRead = in.read(buffer)) > 0 )
            {
                md.update(buffer, 0, numRead);
            }

            byte[] digest = md.digest();
            return bytesToHex(digest);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            if ( in != null )
            {
                try
                {
                    in.close();
                }
                catch ( Exception e )
                {
                }
            }
        }
    }

    private String bytesToHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for ( byte b : bytes )
        {
            // Masking with 0xFF stops sign extension, and single digits are padded. For example,
            // byte -1 gives "ff" and byte 10 gives "0a".
            String temp = Integer.toHexString(b & 0xFF);
            if ( temp.length() == 1 )
            {
                sb.append('0');
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * Reports nothing unless the CodeUpdateLog parameter is "1", which is its default. The return
     * inside the try skips the report. Otherwise exceptions are ignored and whatever was put into
     * json is still sent.
     */
    private void sendLog(String updateStatus, String info, boolean appendPath){
        JSONObject json = new JSONObject();
        try{
            String codeUpdateLog = ParamManager.getParamsKey("CodeUpdateLog", "1" );
            if(!"1".equals(codeUpdateLog)){
                return;
            }
            // One random session id per instance lets a log consumer group every event of this
            // update. idx increases by one per event, giving their order.
            if(TextUtils.isEmpty(session)){
                session = UUID.randomUUID().toString();
            }
            json.put("updateStatus", updateStatus);
            json.put("info", info);
            json.put("session", session);
            json.put("idx",index.incrementAndGet());
            // With appendPath, the class loader description and the state of all four files are
            // added. Each existing file is hashed on the calling thread.
            if(appendPath){
                try{json.put("path", SdkAPI.getActivity().getClassLoader().toString());}catch(Exception ex){}

                appendLog( "so", json , true, false);
                appendLog( "so_cache", json , true, true);
                appendLog( "meta", json , false, false);
                appendLog( "meta_cache", json , false, true);
            }
        }catch(Exception ex){

        }
        AppLog.reportSDKLog( "CodeUpdate", json.toString() );
    }

    /**
     * Records exist as "1" or "0". For an existing file it also records its path, its length in
     * bytes and its MD5, under the given key.
     */
    private void appendLog(String key, JSONObject json , boolean isSo , boolean isCache){
         try{
             File file = getFile(isSo, isCache);
             JSONObject jd = new JSONObject();
             if(file.exists()){
                 jd.put("exist", "1");
                 jd.put("path", file.getAbsolutePath());
                 jd.put("size", file.length());
                 jd.put("md5", getFileMD5(file.getAbsolutePath()));
             }else{
                 jd.put("exist", "0");
             }
             json.put( key , jd);
         }catch(Exception ex){

         }
    }

    /**
     * Empty until the first logged event creates the session id.
     */
    private String session = "" ;
    /**
     * Incremented once per logged event, starting at 1.
     */
    private AtomicInteger index = new AtomicInteger(0);
}
