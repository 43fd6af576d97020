/*
 * Network checks look only at the active network's NetworkInfo, and isWifiNet adds a type check.
 * Meta-data reads and a delayed restart of the app complete the helpers.
 */
package com.obtalor.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.obtalor.sdk.base.GHandler;
import com.obtalor.sdk.base.SDKConfig;

public class Sysgetter {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorking(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiNet(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connected mobile network gives false here but true from isNetWorking.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * An int meta-data of the application; 0 when absent.
     */
    public static int getIntMetaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getInt also gives 0 when the value is present but not an int, such as a
            // string.
            return meta == null ? 0 : meta.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * After ms milliseconds: starts the app's launcher activity again and ends this process.
     */
    public static void doRestart(int ms) {
        // Posted on the main looper, so ms counts from now and the restart runs on the main
        // thread.
        GHandler.waitForSecondMillis(new Runnable() {
            @Override
            public void run() {
                Context context = SDKConfig.getApp();
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // NEW_TASK is required because an Application context starts the activity.
                // CLEAR_TOP drops any activities above the launcher one in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // The process ends right after the launch request; the system then starts the
                // activity in a new process.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, ms);
    }
}
