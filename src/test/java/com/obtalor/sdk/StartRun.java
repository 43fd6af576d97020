/*
 * Runs a whole first launch under Robolectric and prints it the way a player would see it. The
 * chosen scenario prepares StandInServer, StartTest.launch() starts the app, and a loop settles,
 * prints new Unity log lines and any changed screen, follows started activities and taps dialogs
 * through tap(). The loop ends after 4 s of real time with no change, or when an install intent
 * appears. Screens are compared as strings built by describe(), and tapped keeps each dialog class
 * together with its text, so the same screen is never tapped twice.
 */
package com.obtalor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.ui.brower.NewBrowserDialogV2;
import com.obtalor.sdk.game.GGameActivity;
import com.obtalor.sdk.splashlogo.R;
import com.obtalor.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/**
 * The README's start command: a first start of the app from the launcher, as Android runs it,
 * against the server stand-in. Prints each screen (texts, [buttons]) and each Unity line, taps
 * what a player taps, and ends when the game screen waits or a screen waits for a tap it will not
 * make. mvn -o -q test -Dtest=StartRun [-Dstart.scenario=plain|notice|code|app|black|netfail]
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    /**
     * Keys are the dialog class name followed by its described text.
     */
    private final Set<Object> tapped = new HashSet<>();
    /**
     * Index of the next Unity log line to print; all lines before it have been printed already.
     */
    private int unityLines;
    /**
     * The last printed screen string; show() prints only when the screen differs from it.
     */
    private String lastScreen = "";
    /**
     * The dialog that was showing on the last pass, kept so its closing can be reported.
     */
    private Dialog shownDialog;

    @Test
    public void run() throws Exception {
        // Any unknown name falls through to default and runs like plain.
        String scenario = System.getProperty("start.scenario", "plain");
        String base = StandInServer.start();
        say("server stand-in " + base + ", scenario " + scenario);
        switch (scenario) {
            case "notice":
                StandInServer.notice(StandInServer.putFile("notice.html", "<p>notice</p>".getBytes()));
                break;
            case "code":
                StandInServer.putFile(StartTest.META, StartTest.bytes(512 * 1024, 1));
                StandInServer.publishCode(2, "1.0.1", "修复已知问题", StartTest.META);
                break;
            case "app":
                StandInServer.putFile("update.apk", StartTest.bytes(256 * 1024, 2));
                StandInServer.publishApp("update.apk", true);
                break;
            case "black":
                StandInServer.blacklist("你的当前账号异常，请联系客服");
                break;
            case "netfail":
                StandInServer.down(true);
                break;
            default:
        }
        Activity front = StartTest.launch();
        say("launched " + front.getClass().getName());
        long quietSince = System.currentTimeMillis();
        // quietSince is reset on every change, so the run stops only after 4 s with nothing new.
        while (System.currentTimeMillis() - quietSince < 4000) {
            StartTest.settle(() -> false, 200);
            // The non-short-circuit "|" makes show() run even when unity() found lines; with "||"
            // the screen would go unchecked that round.
            boolean changed = unity() | show(front);
            Intent next = shadowOf(front).getNextStartedActivity();
            if (next != null) {
                changed = true;
                say("started " + next);
                // An ACTION_VIEW intent hands the update to Android's installer, which the run
                // does not follow, so it stops here.
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    say("Android now asks the player to install " + next.getData() + "");
                    break;
                }
                // Only the game activity is built and driven; other started intents are only
                // printed.
                if (GGameActivity.class.getName().equals(front.getPackageManager().resolveActivity(next, 0).activityInfo.name)) {
                    front = Robolectric.buildActivity(GGameActivity.class, next).setup().get();
                    // the game's first scene tells the SDK where its init answer goes
                    SdkAPI.initAPIT(front, 100, "OnSdkInit");
                    StringBuilder sb = new StringBuilder();
                    describe(front.getWindow().getDecorView(), sb);
                    say("game screen up: " + front.getClass().getSimpleName() + ":" + sb);
                }
            }
            if (changed) {
                quietSince = System.currentTimeMillis();
            }
        }
        // Prints any lines that came in the last round after the quiet timeout or the install
        // break.
        unity();
        say("the app waits here; the run ends");
    }

    private static void say(String s) {
        System.out.println("[start] " + s);
    }

    private boolean unity() {
        boolean any = false;
        java.util.List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("Unity");
        // The loop advances the field itself, so across calls each line is printed exactly once.
        for (; unityLines < lines.size(); unityLines++) {
            say("Unity: " + lines.get(unityLines).msg);
            any = true;
        }
        return any;
    }

    /** Prints the screen in front when it changed, and taps where a player goes on. */
    private boolean show(Activity front) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as no dialog, and the front activity is described
        // instead.
        boolean onDialog = d != null && d.isShowing();
        // Reported once only, because shownDialog is reset just below to the current dialog or to
        // null.
        if (shownDialog != null && !shownDialog.isShowing()) {
            StringBuilder sb = new StringBuilder();
            describe(shownDialog.getWindow().getDecorView(), sb);
            say("closed " + shownDialog.getClass().getSimpleName() + ":" + sb);
        }
        shownDialog = onDialog ? d : null;
        View root = onDialog ? d.getWindow().getDecorView() : front.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        describe(root, sb);
        String screen = (onDialog ? d.getClass().getSimpleName() : front.getClass().getSimpleName()) + ":" + sb;
        // An unchanged screen returns false, so it does not reset the quiet timer.
        if (screen.equals(lastScreen)) {
            return false;
        }
        lastScreen = screen;
        say("screen " + screen);
        // Only dialogs are tapped, and only the first time a given text appears on them.
        if (onDialog && tapped.add(d.getClass().getSimpleName() + sb)) {
            tap(d, sb.toString());
        }
        return true;
    }

    private void tap(Dialog d, String texts) {
        // Type checks come first, then text matches on the bracketed button labels that describe()
        // writes.
        if (d instanceof PrivacyConfirmDialog) {
            say("tap 同意 (不同意并退出 would end the app: System.exit)");
            d.findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm).performClick();
        } else if (d instanceof updateGameDialog && d.findViewById(R.id.gsdk_gameupdate_btn).getVisibility() == View.VISIBLE) {
            say("tap the update button");
            d.findViewById(R.id.gsdk_gameupdate_btn).performClick();
        } else if (d instanceof NewBrowserDialogV2) {
            say("close the notice page");
            d.dismiss();
        } else if (texts.contains("[-90005]")) {
            say("the server answers again; tap 确定");
            // The server is brought back before the retry, so the retry can succeed.
            StandInServer.down(false);
            StartTest.button(d, "确定").performClick();
        } else if (texts.contains("[免费获取]")) {
            say("tap 免费获取");
            StartTest.button(d, "免费获取").performClick();
        } else if (texts.contains("[继续下载]")) {
            say("tap 继续下载");
            StartTest.button(d, "继续下载").performClick();
        } else if (texts.contains("[退出游戏]")) {
            // The exit button is left alone so the JVM keeps running and the run ends on the quiet
            // timeout.
            say("not tapped: 退出游戏 ends the app (System.exit)");
        }
    }

    private static void describe(View v, StringBuilder sb) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button is checked before TextView because a Button is a TextView; the brackets are what
        // tap() matches on, and TextViews with empty text are left out.
        if (v instanceof Button) {
            sb.append(" [").append(((Button) v).getText()).append(']');
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Newlines are replaced so that each screen prints on a single line.
            sb.append(" \"").append(((TextView) v).getText().toString().replace("\n", " / ")).append('"');
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            sb.append(" (image)");
        } else if (v instanceof ProgressBar) {
            sb.append(" (progress ").append(((ProgressBar) v).getProgress()).append("%)");
        } else if (v instanceof WebView) {
            sb.append(" (web page ").append(shadowOf((WebView) v).getLastLoadedUrl()).append(')');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            describe(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
