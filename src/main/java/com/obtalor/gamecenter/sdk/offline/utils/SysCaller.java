/*
 * Static helpers that start other apps through intents: opening a URL, launching an installed
 * package, and opening a store or game-center page for a package. startNewIntent picks the URI
 * scheme and target package from the market package name, and unknown markets fall back to the
 * caller's URI. No method catches ActivityNotFoundException, so a missing handler surfaces to the
 * caller.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SysCaller {
    public SysCaller() {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows this to be called with a non-Activity context, such as the
     * application context.
     */
    public static void callWebBrowser(Context context, String webAddress) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(webAddress);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false here.
     */
    public static boolean isInstall(Context context, String packageName) {
        PackageInfo packInfo = null;
        try {
            packInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return packInfo != null;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is absent or has no launcher
     * activity.
     */
    public static void openApp(String pkgName, Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(pkgName);
        context.startActivity(intent);
    }

    /**
     * An empty packageName lets any app that handles the URI open it; a non-empty one limits the
     * intent to that app.
     */
    public static void startIntent(Context context, Uri uri, String packageName) {
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!packageName.equals("")) {
            it.setPackage(packageName); //跳转到指定应用市场
        }
        context.startActivity(it);
        return;
    }

    public static void startNewIntent(Context context, Uri uri, String packageName, String strMarket) {//packageName包名，strMarket渠道名
        if (strMarket.equals("com.hihonor.appmarket")) {
            uri = Uri.parse("market://app_details?id=" + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setPackage("com.hihonor.appmarket");
            context.startActivity(it);
        } else if (strMarket.equals("com.obtalor.community")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.LAUNCHER");
            // packageName is passed here as the class name of a component inside the strMarket
            // package.
            ComponentName cn = new ComponentName(strMarket, packageName);
            intent.setComponent(cn);
            context.startActivity(intent);
        } else if (strMarket.equals("com.nearme.gamecenter")) {
            uri = Uri.parse("oaps://gc/dt?id=" + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setPackage("com.nearme.gamecenter");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } else if (strMarket.equals("com.vivo.game")) {
            Intent in = new Intent();
            in.setAction("android.intent.action.VIEW");
            in.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packageName + "&t_from=Privilege_" + packageName));
            context.startActivity(in);
        } else {
            // Only this market gets its own URI. Any other unmatched market reuses the caller's
            // uri.
            if (strMarket.equals("com.xiaomi.gamecenter")) {
                uri = Uri.parse("migamecenter://details?pkgname=" + packageName);
            }
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty strMarket leaves the target open to any app that handles the URI.
            if (!strMarket.equals("")) {
                it.setPackage(strMarket);
            }
            context.startActivity(it);
        }
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Looks up this app's own ApplicationInfo and returns its label, which is a CharSequence cast
     * to String.
     */
    public String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

}
