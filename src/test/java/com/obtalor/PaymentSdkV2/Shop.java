package com.obtalor.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.game.demo.UnityPlayerActivity;
import com.obtalor.certification.api.R;
import com.obtalor.gamecenter.sdk.offline.inner.RealNameHelper;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.server.StandInServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the payment tests share: the game started with its payment module, the server, waits. */
final class Shop {
    static final String RESULT = "JavaInterface.handleResult";

    /**
     * The game screen's start without its start-up login: the Unity player, the modules loaded from
     * module.chg, the payment module's onCreateActivity (as GGameActivity's onCreate reaches it);
     * vivo at its defaults.
     */
    static Activity start() {
        SharePreSaver.set(RuntimeEnvironment.getApplication(), "__allow_privacy__", 1);
        StandInServer.start();
        VivoUnionSDK.reset();
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SDKConfig.doModuleInit(game);
        SDKConfig.getModule(PaymentJoy.class).onCreateActivity(game, null);
        idle();
        return game;
    }

    /** The player's real-name / anti-addiction start, as the UID login makes it for user. */
    static void login(String user) {
        int before = count("/Antiaddiction/checkLogin");
        RealNameHelper.onLoginResult(user, true);
        until(() -> count("/Antiaddiction/checkLogin") > before);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads post to it). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            sleep();
        }
        idle();
    }

    /** A moment for worker threads, then the main looper. */
    static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static List<String> unity(String target) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(target + "(")) {
                list.add(item.msg.substring(target.length() + 1, item.msg.length() - 1));
            }
        }
        return list;
    }

    /** Taps a charge point as the game does; the handleResult code the game gets. */
    static String charge(int index) {
        int before = unity(RESULT).size();
        PaymentJoy.doCharge(index);
        until(() -> unity(RESULT).size() > before);
        return unity(RESULT).get(before);
    }

    /** Title and body of the anti-addiction tip in front. */
    static String tip() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return text(d, R.id.ltprevent_title) + "|" + text(d, R.id.ltprevent_content) + "|" + text(d, R.id.ltprevent_commit);
    }

    static String text(Dialog d, int id) {
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    static int count(String path) {
        return StandInServer.requests(path).size();
    }
}
