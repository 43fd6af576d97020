/*
 * Starts the game screen the way the app does and waits for the login's visible results, so all
 * login tests share the same steps and waits. prepare must run first in each test: it sets the
 * privacy consent, starts the server once, resets vivo and clears the recorded events. startGame
 * builds the activity, sends the engine's init call and moves the main looper on by 1 s so the
 * delayed account login runs. The wait helpers then poll the init answers, the request counts, the
 * events, the GSDK log or the latest dialog.
 */
package com.obtalor.sdk.game;

import static com.obtalor.gamecenter.sdk.Game.count;
import static com.obtalor.gamecenter.sdk.Game.text;
import static com.obtalor.gamecenter.sdk.Game.unity;
import static com.obtalor.gamecenter.sdk.Game.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.server.StandInServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the login tests share: the game screen started as the app starts it, its Unity messages. */
final class Player {
    /**
     * The key under which the answers to the init call made in startGame are read.
     */
    static final String INIT = "SDKLinkUI.OnSdkInit";
    /** Names of the GGameActivity_EVENT events seen. */
    static final List<String> events = new ArrayList<>();
    /**
     * The listener is registered only once, so a second listener cannot record every event twice;
     * the list is still cleared for each test.
     */
    private static boolean listening;

    /** Logs allowed, the server stand-in running, vivo at its defaults; events recorded. */
    static void prepare() {
        SharePreSaver.set(RuntimeEnvironment.getApplication(), "__allow_privacy__", 1);
        StandInServer.start();
        VivoUnionSDK.reset();
        if (!listening) {
            listening = true;
            GEventsDispatcher.registerEvents("GGameActivity_EVENT", (name, params) -> {
                // Both the writes here and the reads in loginFinishes lock the list.
                synchronized (events) {
                    events.add(params.optString("name"));
                }
            });
        }
        events.clear();
    }

    /** The game screen created (modules loaded, start-up login begun) and the engine's init call. */
    static GGameActivity startGame() {
        GGameActivity game = Robolectric.buildActivity(GGameActivity.class).setup().get();
        // Answers to this call show up under INIT.
        SdkAPI.initAPIT(game, 100, "OnSdkInit");
        startLoginDelay();
        return game;
    }

    /** The account login starts after its 1 s delay. */
    static void startLoginDelay() {
        // With Robolectric's paused main looper, this moves the clock on 1 s and runs every
        // main-thread task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Started and logged in: "1" reached the init callback. */
    static GGameActivity loggedIn() {
        prepare();
        // Counted before start-up, so only this login's anti-addiction check can satisfy
        // untilLoggedIn.
        int checks = count("/antiversion/checkLogin");
        GGameActivity game = startGame();
        untilLoggedIn(checks);
        return game;
    }

    /**
     * A login ends in "1" to the init callback and the player's anti-addiction check; waits for its
     * last step too (the second loginfinish), so no login is left running into the next test.
     */
    static void untilLoggedIn(int checksBefore) {
        // For example, with checksBefore at 3 it waits until INIT holds "1", a fourth check has
        // been sent and loginfinish has been seen twice.
        until(() -> unity(INIT).contains("1") && count("/antiversion/checkLogin") > checksBefore
                && loginFinishes() >= 2);
    }

    private static int loginFinishes() {
        synchronized (events) {
            return Collections.frequency(events, "loginfinish");
        }
    }

    /** Waits for a line the app logs (tag GSDK) where a step leaves no other trace. */
    static void untilLogged(String line) {
        until(() -> ShadowLog.getLogsForTag("GSDK").stream().anyMatch(item -> line.equals(item.msg)));
    }

    /** Waits for a shown tip whose body holds the text; returns it. */
    static Dialog tip(String body) {
        until(() -> {
            // Only a showing dialog that has a tips body counts, because text reads that view.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tips_body) != null
                    && text(d, R.id.tips_body).contains(body);
        });
        // Reads the latest dialog again once the wait is over.
        return ShadowDialog.getLatestDialog();
    }
}
