package com.obtalor.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.game.demo.UnityPlayerActivity;
import com.obtalor.certification.api.R;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.sdk.certification.item.Params;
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

    /** The game activity in front with the payment module loaded and created, vivo at its defaults. */
    static Activity start() {
        SharePreSaver.set(RuntimeEnvironment.getApplication(), "__allow_privacy__", 1);
        StandInServer.start();
        VivoUnionSDK.reset();
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SDKConfig.doModuleInit(game);
        // the module as doModuleInit creates it from module.chg, and the game activity's onCreate
        PaymentJoy joy = new PaymentJoy();
        joy.onLoad(game.getApplication(), "payment", game.getApplicationInfo().sourceDir);
        joy.onCreateActivity(game, null);
        idle();
        return game;
    }

    /** The account login's real-name / anti-addiction start (RealNameHelper.onLoginResult's Params). */
    static Params login(Activity game, String user) {
        Params p = new Params();
        p.holidayTimeLimit = 180;
        p.normalTimeLimit = 90;
        p.dayPayLimitLower = 50;
        p.monthPayLimitLower = 200;
        p.dayPayLimitHigher = 100;
        p.monthPayLimitHigher = 400;
        p.tipTimeBefore = 5;
        p.openPreventAddiction = "1".equals(ParamManager.getParamsKey("NewFCMcontrol", "1"));
        p.quickRegUserName = user;
        int before = StandInServer.requests("/Antiaddiction/checkLogin").size();
        CertificationAPI.doInit(game, p);
        until(() -> StandInServer.requests("/Antiaddiction/checkLogin").size() > before);
        return p;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads post to it). */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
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
