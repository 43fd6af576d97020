/*
 * Routes work onto the main looper so that UI calls, such as the toast, can be made from any
 * thread.
 */
package com.obtalor.sdk.base;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Work for the main thread: run at once when already on it, else posted.
 */
public class GHandler {
    /**
     * A fresh Handler on each call, bound to the main looper; nothing is cached.
     */
    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the work runs inline, so its effects are visible when the call
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    /**
     * millis is the delay in milliseconds. The work is posted even when this is called on the main
     * thread.
     */
    public static void waitForSecondMillis(Runnable runnable, long millis) {
        mainHandler().postDelayed(runnable, millis);
    }

    public static void showToast(final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // SDKConfig.getApp() supplies an application context, so the toast does not need
                // an activity in front.
                Toast.makeText(SDKConfig.getApp(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
