/*
 * Static helpers. Most forward to the base SDK: channel, toast, network state, UUID, resource ids,
 * operator name and test mode. A few do their own Android lookups: package version, total memory,
 * media scanning and a key from a bundled config file. Many take a Context they do not use.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;

import com.obtalor.gamecenter.sdk.p307.UserMgr;
import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.TelephonyUtil;
import com.support.utils.HttpClientSupport;

import java.io.File;

public class Utils {

    /**
     * context is ignored; the id comes from GameBaseConfig.
     */
    public static String getChannelId(Context context) {
        return GameBaseConfig.getInstance().getChannelId();
    }

    public static void tryShowToast(String msg) {
        GHandler.showToast(msg);
    }

    /**
     * Lets the media scanner add the file to the gallery.
     */
    public static void refreshImage(Context context, String filePath) {
        // With no MIME type list the scanner infers the type from the file extension; no
        // completion callback is set.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * A key of assets/cha.chg as text.
     */
    public static String getChaKey(String key, String defValue) {
        // Reads and parses the config file on every call; defValue is returned when the key is
        // missing.
        return ConfigFileLoader.readAsJson(SDKConfig.getApp(), "cha.chg").optString(key, defValue);
    }

    /**
     * Deletes the pending order file that OrderUtils keeps.
     */
    public static void clearOrderInfo(Context context) {
        // The boolean result of delete is ignored, so a missing file passes without error.
        new File(context.getFilesDir(), "orderinfo.txt").delete();
    }

    /**
     * Reads the check value SDKUtils.onGetPacksList stores from the server params.
     */
    public static void checkV() {
        Context context = SDKConfig.getApp();
        // Reads the preferences file named after the package, under whatever key
        // HttpClientSupport.parse returns for that string. The value is only logged.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String value = sp.getString(HttpClientSupport.parse("v_i_r_s_u_a_l_b_o_x_", 100), "");
        GLog.i("checkV " + value);
    }

    /**
     * Total memory in MB.
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Converts bytes to MB by integer division; for example, 3,221,225,472 bytes give 3072.
        return info.totalMem / (1024 * 1024);
    }

    public static boolean isNetworkAvailable(Context context) {
        return Sysgetter.isNetWorking(context);
    }

    public static String GetUuidWithoutCreate(Context context) {
        return UserMgr.getUUIDWithoutCreate();
    }

    public static int getId(Context context, String name) {
        return com.obtalor.sdk.base.utils.Utils.getId(context, name);
    }

    public static String getOpName(Context context) {
        return TelephonyUtil.getOpName();
    }

    public static String getVersion(Context context) {
        try {
            // Returns "" here, and 0 in getVersionCode, when the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isSendTestLog() {
        return GameBaseConfig.getInstance().isTestMode();
    }
}
