/*
 * Gathers stateless helpers that read the app's own package, resources, assets and the module.chg
 * config, plus two process-wide flags set at start-up. Nearly every lookup catches its failure and
 * answers a neutral value ("", 0, false or null). Callers must therefore test for those values
 * rather than catch exceptions. Config reads go through ConfigFileLoader, and the app context
 * comes from SDKConfig.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;

import com.obtalor.sdk.base.ConfigFileLoader;
import com.obtalor.sdk.base.SDKConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.Properties;

public class Utils {
    private static boolean isSanBox = false;
    private static int logOn = 0;

    /**
     * printStackTrace writes the full trace, including causes, so the returned text is what would
     * appear on stderr.
     */
    public static String crashInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static int getLayout(Context context, String name) {
        // getIdentifier answers 0 when the app package has no resource of that name and type, so
        // check for 0 before using the id.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * Sandbox (test server) mode, from the launch extra startSanbox.
     */
    public static void setIsSanBoxB(boolean sanBox) {
        isSanBox = sanBox;
    }

    public static boolean isSanBox() {
        return isSanBox;
    }

    public static void setLogOn(int on) {
        logOn = on;
    }

    /**
     * A key of a properties file in assets; "" when the file or key is absent.
     */
    public static String getFilePro(Context context, String file, String key) {
        InputStream in = null;
        try {
            in = context.getAssets().open(file);
            Properties properties = new Properties();
            properties.load(in);
            // A missing key gives the default "". A missing file throws from open and is caught
            // below.
            return properties.getProperty(key, "");
        } catch (Exception e) {
            return "";
        } finally {
            // Closed in finally so the asset stream is released on every path. A failure while
            // closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * True when the app runs with 32-bit native libraries (lib/arm or lib/x86).
     */
    public static boolean has32BitSoLibraries(Context context) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        // Only the last path segment is compared. For example, a dir ending in /arm64 or /x86_64
        // gives false, and one ending in /arm gives true.
        return dir != null && (dir.endsWith("/arm") || dir.endsWith("/x86"));
    }

    public static String getAPKMD5(Context context) {
        return calculateMD5(new File(context.getApplicationInfo().sourceDir));
    }

    /**
     * Lower-case hex MD5 of the file; null when it cannot be read.
     */
    public static String calculateMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Hashes in 8 KB chunks, so a large APK is never held in memory whole.
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask gives 0..255 and %02x pads to two digits. For example, byte 0x0a
                // becomes "0a", and the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static long getFirstInstallTime() {
        try {
            Context context = SDKConfig.getApp();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The attribution channel written into the package, read through HumeSDK when it is present;
     * "" otherwise.
     */
    public static String getTTchannelID() {
        try {
            // The class is looked up by name, so it is optional. If it is absent or the call
            // fails, the Throwable catch answers "".
            Object channel = Class.forName("com.bytedance.hume.readapk.HumeSDK")
                    .getMethod("getChannel", Context.class).invoke(null, SDKConfig.getApp());
            return channel == null ? "" : channel.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * A licence-number build: manifest meta-data BHPackage 1 on channel 0002984.
     */
    public static boolean isBHPackage(String channelId) {
        // Both must hold: the channel id equals the given constant, and the certification Utils
        // reports the package flag.
        return "0002984".equals(channelId) && com.obtalor.certification.utils.Utils.isBHPackage();
    }

    /**
     * The own real-name check is in use unless module.chg loads the channel's CRealNameImpl.
     */
    public static boolean isLtRealName() {
        // The whole module.chg JSON is turned into text and searched for the class name. A match
        // anywhere in the file, not just in one key, therefore disables the own check.
        return !ConfigFileLoader.readAsJson(SDKConfig.getApp(), "module.chg").toString().contains("CRealNameImpl");
    }

    /**
     * A param of a module listed in module.chg ({"certiPi": {"lt_realname": "1", ...}}); "" when
     * absent.
     */
    public static String getParamKey(Context context, String group, String key) {
        // optJSONObject gives null when the group is missing or is not an object, and optString
        // gives "" for a missing key.
        org.json.JSONObject module = ConfigFileLoader.readAsJson(context, "module.chg").optJSONObject(group);
        return module == null ? "" : module.optString(key, "");
    }
}
