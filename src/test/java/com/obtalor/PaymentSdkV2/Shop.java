/*
 * Starts the game the way the payment tests need and wraps the steps they repeat. start must run
 * first in each test: it stores the privacy flag, starts the StandInServer, resets the vivo
 * answers, builds the demo activity, and then runs module init and PaymentJoy's onCreateActivity.
 * login, charge and tip each act and then wait, on the server count, the Unity result or the front
 * dialog. sleep covers work that has nothing to wait on.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.gamecenter.sdk.Game.count;
import static com.obtalor.gamecenter.sdk.Game.idle;
import static com.obtalor.gamecenter.sdk.Game.text;
import static com.obtalor.gamecenter.sdk.Game.unity;
import static com.obtalor.gamecenter.sdk.Game.until;

import android.app.Activity;
import android.app.Dialog;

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
        // Module init needs the built activity, and getModule can only return PaymentJoy once init
        // has loaded it, so this order is required.
        SDKConfig.doModuleInit(game);
        SDKConfig.getModule(PaymentJoy.class).onCreateActivity(game, null);
        idle();
        return game;
    }

    /** The player's real-name / anti-addiction start, as the UID login makes it for user. */
    static void login(String user) {
        int before = count("/Antiaddiction/checkLogin");
        // true marks the login as successful for user; the wait ends only once a new checkLogin
        // request is counted.
        RealNameHelper.onLoginResult(user, true);
        until(() -> count("/Antiaddiction/checkLogin") > before);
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

    /** Taps a charge point as the game does; the handleResult code the game gets. */
    static String charge(int index) {
        // before is both the size to exceed and the index of this charge's result, so a result
        // from an earlier charge is never returned.
        int before = unity(RESULT).size();
        PaymentJoy.doCharge(index);
        until(() -> unity(RESULT).size() > before);
        return unity(RESULT).get(before);
    }

    /** Title and body of the anti-addiction tip in front. */
    static String tip() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Joins the title, content and commit button texts with |, the form the tests compare
        // against.
        return text(d, R.id.ltprevent_title) + "|" + text(d, R.id.ltprevent_content) + "|" + text(d, R.id.ltprevent_commit);
    }
}
