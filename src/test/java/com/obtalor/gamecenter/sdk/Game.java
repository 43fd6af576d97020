/*
 * Gives the Robolectric game-center tests one setup and a set of probes that read results back.
 * start() writes the consent flag, starts StandInServer and builds a resumed Activity before
 * module init. Results are read in three places: Unity calls from ShadowLog lines tagged "Unity"
 * in the form target(message), server requests from StandInServer.requests(path), and screens from
 * the latest Dialog's view tree. Some SDK work runs on worker threads, so until() alternates
 * between draining the main looper and short real sleeps, and reply() builds on it. sent() always
 * returns the oldest match, so a test expecting the same target twice must clear ShadowLog in
 * between.
 */
package com.obtalor.gamecenter.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.server.StandInServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the game-center tests share: the game's activity, its Unity messages, the server. */
public final class Game {

    /** A game activity in front, modules loaded, logs allowed, the server stand-in running. */
    public static Activity start() {
        // Written first, so every later step, module init included, finds the flag already in
        // shared preferences.
        SharePreSaver.set(RuntimeEnvironment.getApplication(), "__allow_privacy__", 1);
        StandInServer.start();
        // setup() drives the activity through create, start and resume, so doModuleInit receives
        // an activity that is already in front.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.doModuleInit(activity);
        return activity;
    }

    public static void idle() {
        // Runs every main-looper task that is due now; tasks posted with a delay stay queued until
        // the clock is advanced, as idleFor does in the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, waiting up to 30 s of real time for worker threads. */
    public static void until(BooleanSupplier done, String what) {
        // The deadline uses real wall-clock time, not the looper clock, because the awaited work
        // runs on real threads and idle() does not move time on.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before each check lets results posted back to the main looper run first; a
            // condition that already holds returns on the first pass without any sleep.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            try {
                // With 20 ms pauses, the loop makes at most about 1500 rounds before the 30 s
                // deadline fails the test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed, so the wait
                // never quietly loops on.
                throw new AssertionError(e);
            }
        }
    }

    /** The message of the first Unity call to "object.method", waiting for worker threads. */
    public static String reply(String target) {
        // sent() runs once inside the wait and again for the return; both calls see the same
        // oldest entry, because new log lines are only appended after it.
        until(() -> sent(target) != null, "Unity call " + target);
        return sent(target);
    }

    public static void until(BooleanSupplier done) {
        // The default label makes a timeout fail with the message "no condition".
        until(done, "condition");
    }

    /** Messages Unity got on "object.method", oldest first. */
    public static List<String> unity(String target) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Example: for target "Quest.OnClose", the line "Quest.OnClose(1)" yields "1"; the
            // substring starts after the "(" at target.length()+1 and drops the final ")". A line
            // for "Quest.OnCloseX(...)" does not match, because "(" must follow the target
            // directly.
            if (item.msg.startsWith(target + "(") && item.msg.endsWith(")")) {
                list.add(item.msg.substring(target.length() + 1, item.msg.length() - 1));
            }
        }
        return list;
    }

    public static String sent(String target) {
        List<String> list = unity(target);
        // Returns null rather than throwing when nothing has arrived, so until() can poll it.
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(String path) {
        return StandInServer.requests(path).size();
    }

    public static String text(Dialog d, int id) {
        return String.valueOf(((TextView) d.findViewById(id)).getText());
    }

    static JSONObject last(String path) {
        List<JSONObject> list = StandInServer.requests(path);
        // Fails with a message naming the path, instead of an index error, when no request
        // arrived.
        if (list.isEmpty()) {
            throw new AssertionError("server got no " + path);
        }
        // Returns the newest request, so a test that calls an endpoint twice checks the body of
        // the latest call.
        return list.get(list.size() - 1);
    }

    static Dialog dialog() {
        // Idling first lets a show() that was posted to the main looper take effect; the dialog
        // returned may already be dismissed, so callers check isShowing where that matters.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown under a view. */
    static String texts(View view) {
        // Walks depth-first, with a parent's text before its children's and one line per TextView;
        // buttons count because Button is a TextView, and hidden views are not skipped.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first: the view itself is checked before its children, the first match
        // in child order wins, and the result is null when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View button(Dialog dialog, String label) {
        // Only views the framework reports as touchable are searched, so a plain label with the
        // same text is passed over; contentEquals needs an exact text match.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
