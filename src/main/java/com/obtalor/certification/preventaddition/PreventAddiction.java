/*
 * Holds the current player's anti-addiction state in static fields and drives two kinds of prompt.
 * showGameTime builds the dialog on the UI thread and routes its answer, and initRecordingtime
 * schedules the tip and end dialogs on a main-looper Handler. stop cancels both scheduled tasks,
 * and initRecordingtime calls it first, so only one timer pair is ever pending. The three task
 * fields are replaced together on each start.
 */
package com.obtalor.certification.preventaddition;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;

/**
 * 防沉迷状态和提示: the current player's state, the tip dialogs and the play-time timer of a minor.
 */
public class PreventAddiction {
    public static Params currentParam;
    public static int currentUserAge;
    public static String currentUsername;
    public static Activity currentActivity;
    public static boolean isCurrentUserRealName;

    private static Handler mHandler;
    private static Runnable mTipTask;
    private static Runnable mEndTask;

    public static void showGameTime(Activity activity, int titletype, int bodymsg, int Button, String playtime,
            int age, Params params, boolean isExitGame) {
        // Without a callback, the dialog's answer is dropped unless isExitGame ends the game.
        showGameTime(activity, titletype, bodymsg, Button, playtime, age, params, isExitGame, null);
    }

    /**
     * Shows PreventAddictionDialogV2 on the UI thread. With isExitGame the game ends when it is
     * closed; otherwise the callback gets the dialog's answer.
     */
    public static void showGameTime(final Activity activity, final int titletype, final int bodymsg, final int Button,
            final String playtime, final int age, final Params params, final boolean isExitGame,
            final GAction<Boolean> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreventAddictionDialogV2 dialog = new PreventAddictionDialogV2(activity, titletype, bodymsg, Button,
                        playtime, age, params, new GAction<Boolean>() {
                            @Override
                            public void onResult(Boolean result) {
                                if (isExitGame) {
                                    GLog.i("退出游戏");
                                    activity.finish();
                                    // System.exit ends the process, so the callback runs only when
                                    // isExitGame is false.
                                    System.exit(0);
                                }
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        });
                dialog.show();
            }
        });
    }

    /**
     * Starts the play-time count of a minor with remain minutes left: the tip tipTimeBefore
     * minutes before the end, and at the end the dialog that ends the game.
     */
    public static synchronized void initRecordingtime(final Activity activity, boolean isStart, String username,
            final int age, final Params params, int remain) {
        stop();
        currentActivity = activity;
        currentUsername = username;
        currentUserAge = age;
        currentParam = params;
        GLog.i("防沉迷计时 剩余分钟=" + remain);
        // The main looper makes both tasks run on the main thread, whatever thread starts the
        // count.
        mHandler = new Handler(Looper.getMainLooper());
        mTipTask = new Runnable() {
            @Override
            public void run() {
                showGameTime(activity, 4, 19, 2, "", age, params, false);
            }
        };
        mEndTask = new Runnable() {
            @Override
            public void run() {
                showGameTime(activity, 4, 20, 1, "", age, params, true);
            }
        };
        // For example, remain 30 and tipTimeBefore 5 post the tip after 1,500,000 ms and the end
        // after 1,800,000 ms. The long literal keeps the product from overflowing int, and a
        // remain below tipTimeBefore gives a negative delay, so the tip is due at once.
        mHandler.postDelayed(mTipTask, (remain - params.tipTimeBefore) * 60000L);
        mHandler.postDelayed(mEndTask, remain * 60000L);
    }

    public static synchronized void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTipTask);
            mHandler.removeCallbacks(mEndTask);
            // Clearing the handler makes a second stop a no-op.
            mHandler = null;
        }
    }
}
