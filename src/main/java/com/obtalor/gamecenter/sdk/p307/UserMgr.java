/*
 * Persists three values for the SDK: a device UUID, the logged-in user's JSON and a guest UID.
 * Every stored value goes through revert before writing and deRevert after reading. UUID and user
 * info are written both to package SharedPreferences and to a Properties file on external storage.
 * Reads fall back to the file when the preference is empty, so either copy can supply the value.
 * The in-memory mCurUser is checked first by getUserWithCache, and persisted JSON is used only
 * when it is null.
 */
package com.obtalor.gamecenter.sdk.p307;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.sdk.base.utils.ShareHelper;
import com.support.utils.HttpClientSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

public class UserMgr {
    private static final String sdk_key_1 = "r+XARzOdiEM3wmq2blD5f//hvOdbcQbl";
    private static final String sdk_userdata = "Q8SqFaO0trIMbc5UsIapCw==";
    private static final String sdk_key_2 = "SlAkBa0BY543wmq2blD5f//hvOdbcQbl";
    private static final String sdk_uuid = "7IZpgiA7fXoeblzTM3TOag==";
    private static final String sdk_guest_guid = "cpClBdkgYoMtf4LRGDV8uA==";

    /**
     * Modes passed to HttpClientSupport.parse by revert (100) and deRevert (200); values already
     * in the stores were written with these modes.
     */
    private static int SUPPOR_Encryption = 100;
    private static int SUPPOR_decryption = 200;

    /**
     * Set only by setCurrentLoginUser; held in memory and never read back from storage into this
     * field.
     */
    private static UserData mCurUser = null;

    public static String revert(String content) {
        return HttpClientSupport.parse(content, SUPPOR_Encryption);
    }

    public static String deRevert(String content) {
        return HttpClientSupport.parse(content, SUPPOR_decryption);
    }

    /**
     * Same two-step lookup as getUUID, but returns an empty string instead of creating a UUID when
     * neither store has one.
     */
    public static synchronized String getUUIDWithoutCreate() {
        Context context = SdkAPI.getContext();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The preference key is deRevert(sdk_uuid), while the file key is revert(sdk_key_1) inside
        // getFromLocal, so the two stores use different keys.
        String uuid = prefs.getString(deRevert(sdk_uuid), "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = getFromLocal(sdk_key_1);
        }
        if (!TextUtils.isEmpty(uuid)) {
            uuid = deRevert(uuid);
        }
        return uuid;
    }

    /**
     * Any exception is swallowed, so callers get no signal that the UUID was not stored.
     */
    public static synchronized void setUUID(String uuid) {
        try {
            Context context = SdkAPI.getContext();

            // Encoding once and writing the same string to both stores keeps the two copies
            // identical.
            String revert = revert(uuid);

            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            prefs.edit().putString(deRevert(sdk_uuid), revert).apply();
            saveToLocal(sdk_key_1, revert);
        } catch (Exception ex) {
        }
    }

    /**
     * Static synchronized like the other UUID methods, so concurrent first calls share one class
     * lock and only the first generates a UUID.
     */
    public static synchronized String getUUID() {
        Context context = SdkAPI.getContext();

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String uuid = prefs.getString(deRevert(sdk_uuid), "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = getFromLocal(sdk_key_1);
        }

        if (TextUtils.isEmpty(uuid)) {
            // A fresh random UUID is written to both stores so later calls, including
            // getUUIDWithoutCreate, return this same value.
            uuid = UUID.randomUUID().toString();
            String revert = revert(uuid);
            prefs.edit().putString(deRevert(sdk_uuid), revert).apply();
            saveToLocal(sdk_key_1, revert);
        } else {
            uuid = deRevert(uuid);
        }
        return uuid;
    }

    public static void saveUserInfo(String userInfo) {
        Context context = SdkAPI.getContext();
        String revert = revert(userInfo);

        ShareHelper.getPkgSP().set(context,
                deRevert(sdk_userdata),
                revert);

        saveToLocal(sdk_key_2, revert);
    }

    private static String getUserInfo() {
        Context context = SdkAPI.getContext();
        String userInfo = ShareHelper.getPkgSP().get(context,
                deRevert(sdk_userdata),
                "");
        // An empty preference falls back to the file copy written by saveUserInfo under sdk_key_2.
        if (TextUtils.isEmpty(userInfo)) {
            userInfo = getFromLocal(sdk_key_2);
        }

        // deRevert runs even when both stores were empty; getUserWithCache checks the result for
        // emptiness.
        return deRevert(userInfo);
    }

    /**
     * Read-modify-write of the whole file: existing entries are loaded first so other keys survive
     * the rewrite.
     */
    private static void saveToLocal(String key, String value) {
        try {
            Properties properties = getFromLocal();
            if (properties == null) {
                properties = new Properties();
            }
            // The key is stored as revert(key), matching the lookup in getFromLocal(String).
            properties.put(revert(key), value);

            saveToLocal(properties);
        } catch (Exception ex) {
        }
    }

    private static String getFromLocal(String key) {
        try {
            Properties properties = getFromLocal();
            if (properties == null) {
                return "";
            }
            String revert = revert(key);
            return properties.getProperty(revert, "");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Returns null only when no cache path is available; a missing or unreadable file gives an
     * empty Properties because load errors are swallowed.
     */
    private static Properties getFromLocal() {
        String cachePath = getLocalCachePath();
        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }

        Properties properties = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(cachePath);
            properties.load(in);
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return properties;
    }

    private static void saveToLocal(Properties properties) {
        String cachePath = getLocalCachePath();
        if (TextUtils.isEmpty(cachePath)) {
            return;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(cachePath);
            // Rewrites the whole file, with the current timestamp as the header comment.
            properties.store(out, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } catch (Exception ex) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    // Builds the obfuscated path of the local cache file on external storage, creating it if missing.
    public static String getLocalCachePath() {
        // Every part defaults to empty, so a failed step leaves that part blank and later steps
        // still run.
        String path = "";
        String sdCardRoot = "";
        String constFile = "";
        String packageName = "";
        String dirPrefix = "";

        // The counter advances only when a part contains "/", so each such part gets the next mode
        // number. For example, if the reverted package name has no "/" but the storage root does,
        // the root is parsed with mode 1.
        int mode = 1;

        try {
            Context context = SdkAPI.getContext();
            packageName = revert(context.getPackageName());
            if (packageName.contains("/")) {
                packageName = HttpClientSupport.parse(packageName, mode++);
            }
        } catch (Exception ex) {
        }

        try {
            sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (sdCardRoot.contains("/")) {
                sdCardRoot = HttpClientSupport.parse(sdCardRoot, mode++);
            }
        } catch (Exception ex) {
        }

        try {
            dirPrefix = deRevert("K4W8f5CViCQ=");
            if (dirPrefix.contains("/")) {
                dirPrefix = HttpClientSupport.parse(dirPrefix, mode++);
            }
        } catch (Exception ex) {
        }

        try {
            constFile = deRevert("O2YYSeUQ8V1RLW9PXJ7nnhW3v5dQXbGV");
            if (constFile.contains("/")) {
                constFile = HttpClientSupport.parse(constFile, mode++);
            }
        } catch (Exception ex) {
        }

        try {
            // Joins root/prefix+package/file; the assembled path then takes whatever mode number
            // is next.
            path = String.format("%s/%s%s/%s", sdCardRoot, dirPrefix, packageName, constFile);
            if (path.contains("/")) {
                path = HttpClientSupport.parse(path, mode++);
            }
        } catch (Exception ex) {

        }

        try {
            // Creating parent directories and the file lets getFromLocal open it. Failures,
            // including a path without a parent, are logged and the path is still returned.
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception ex) {
            Log.e("Unity", "getLocalCachePath = " + ex.getMessage());
            return path;
        }
        return path;
    }

    public static UserData getCurrentLoginUser() {
        return mCurUser;
    }

    /**
     * Memory first, then the persisted JSON parsed by UserData.Parse; a parse exception leaves
     * user null, so null is returned.
     */
    public static UserData getUserWithCache() {
        UserData user = getCurrentLoginUser();
        if (user != null) {
            return user;
        }

        try {
            String jsonStr = getUserInfo();
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }

            user = UserData.Parse(jsonStr, false);
        } catch (Exception ex) {
        }
        return user;
    }

    /**
     * Passing null clears only the in-memory user; the persisted JSON stays, so getUserWithCache
     * still returns the stored user.
     */
    public static void setCurrentLoginUser(UserData user) {
        mCurUser = user;

        if (null == user) {
            return;
        }

        saveUserInfo(user.toJson().toString());
    }

    /**
     * The guest UID lives only in package preferences, with no file fallback, unlike the UUID and
     * user info.
     */
    public static String getCachedGuestUID() {
        Context context = SdkAPI.getContext();
        String user = ShareHelper.getPkgSP().get(context, deRevert(sdk_guest_guid), "");
        user = deRevert(user);
        return user;
    }

    public static void cacheGuestUID(String guestUID) {
        String revert = revert(guestUID);
        Context context = SdkAPI.getContext();
        ShareHelper.getPkgSP().set(context,
                deRevert(sdk_guest_guid),
                revert);
    }
}
