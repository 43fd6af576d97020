/*
 * Drives the app's launch path end to end under Robolectric against StandInServer. Each test first
 * primes the server's replies, then launches SplashActivity from a launcher intent, then advances
 * the main looper until the expected dialog or started activity appears. The helpers share one
 * pattern: settle repeatedly idles the looper and polls a condition under a real-time deadline,
 * and waitDialog and waitStarted turn a timeout into an assertion failure. setUp runs before every
 * launch: it starts the server, resets its start-up state and clears process-wide singletons that
 * would otherwise carry one test's progress into the next. Views are inspected by walking the
 * decor view tree for texts, buttons and WebViews.
 */
package com.obtalor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.utils.GameUpdateUtil;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.ui.UpdateTipsDialog;
import com.obtalor.sdk.base.utils.FileUtil;
import com.obtalor.sdk.game.GGameActivity;
import com.obtalor.sdk.splashlogo.R;
import com.obtalor.server.StandInServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The start from the launcher: privacy, logos, start-up check, updates, the game screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * File name that the code-update tests publish on StandInServer and then expect to find
     * installed in the app's files directory; installedMeta and the /files/ request counts both
     * key on it.
     */
    static final String META = "global-metadata2.dat";
    /** Longest wait for a step (ms); generous for slow machines. */
    static final long WAIT = 30000;

    @Before
    public void setUp() throws Exception {
        // Runs before every test in this order: start the server, reset its start-up replies, then
        // clear the statics, so each launch below begins from the same state.
        StandInServer.start();
        StandInServer.resetStart();
        resetStatics();
    }

    /** App statics live as long as the process; a new test is a new start of the app. */
    static void resetStatics() throws Exception {
        // Cleared so that gameScreenComesUpAndStartsTheLogin sees the activity set by this run,
        // not one left from an earlier test.
        UnityPlayer.currentActivity = null;
        // Each class keeps its singleton in a static field named instance, and setting it to null
        // through reflection forces a fresh one on next use. If that field is renamed,
        // getDeclaredField throws and every test fails in setUp.
        for (Class<?> c : new Class<?>[]{UnityUpdateUtil.class, GameUpdateUtil.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SplashActivity launch() {
        // An ACTION_MAIN/CATEGORY_LAUNCHER intent limited to this package, as the home screen
        // would send. setup() then runs create, start and resume before returning the activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Runs the main looper (and the time the screens wait) until the condition holds. */
    static boolean settle(BooleanSupplier done, long ms) {
        // The deadline is real time, while idleFor only moves the looper's virtual clock. Each
        // round advances the screens' delayed posts by 100 ms, and the 20 ms sleep gives
        // background download threads real time to progress. On timeout it returns false instead
        // of failing, so callers decide whether to assert.
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static <T extends Dialog> T waitDialog(Class<T> type) {
        // Only the most recently created dialog counts, and it must also be showing, so a dialog
        // of the right type that was replaced or dismissed does not satisfy the wait.
        assertTrue("no " + type.getSimpleName(), settle(() -> type.isInstance(latest()) && latest().isShowing(), WAIT));
        return type.cast(latest());
    }

    static Intent waitStarted(Activity activity) {
        // One-slot array because the lambda cannot assign a local. getNextStartedActivity removes
        // the intent it returns, so the polled intent is kept here and returned; a later call
        // would not see it again.
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, WAIT);
        assertNotNull("nothing started", next[0]);
        return next[0];
    }

    /**
     * Walks the tree depth-first. Each visible TextView, buttons included since they extend
     * TextView, adds its text and a '|', so a title, a body and one button give "T|B|OK|". Only
     * the view's own visibility is checked.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static View button(Dialog d, String label) {
        // Searches only touchable views, and the label must match the whole text. On a miss, the
        // error lists every visible text in the dialog.
        for (View v : d.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        throw new AssertionError("no button " + label + " in " + texts(d.getWindow().getDecorView()));
    }

    static String loadedUrl(Dialog d) {
        // Null for a missing dialog or for one without a WebView, so callers can poll before the
        // page dialog exists.
        WebView web = d == null ? null : find(d.getWindow().getDecorView(), WebView.class);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    static <T extends View> T find(View v, Class<T> type) {
        T found = type.isInstance(v) ? type.cast(v) : null;
        // Pre-order search that stops at the first match, so the outermost and earliest view of
        // the type wins.
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    /** Launch after the privacy consent, past the logo: the start-up check is under way. */
    static SplashActivity launchConsented() {
        // The stored consent flag skips the privacy dialog; the 2 s of looper time then lets the
        // delayed logo steps run.
        SharePreSaver.set(app(), "__allow_privacy__", 1);
        SplashActivity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return splash;
    }

    static byte[] bytes(int n, long seed) {
        byte[] b = new byte[n];
        // A fixed seed gives the same bytes on every run, so a published file and the copy read
        // back can be compared. Different seeds give different content of the same size.
        new Random(seed).nextBytes(b);
        return b;
    }

    @Test
    public void firstStartAsksForPrivacyConsentOnce() {
        SplashActivity splash = launch();
        Dialog privacy = waitDialog(PrivacyConfirmDialog.class);
        // Not cancelable, so back or outside taps cannot get past the consent.
        assertFalse(shadowOf(privacy).isCancelable());

        // Each link opens a page dialog, so latest() is now that page, while the consent dialog
        // stays open underneath.
        privacy.findViewById(R.id.gsdk_splash_layout_privacy_tv_privacy).performClick();
        assertEquals("https://sdk.game.example/page/userserver.html", loadedUrl(latest()));
        privacy.findViewById(R.id.gsdk_splash_layout_privacy_tv_protected).performClick();
        assertEquals("https://sdk.game.example/page/userprivacy.html", loadedUrl(latest()));
        assertTrue(privacy.isShowing());

        // Confirming dismisses the dialog and stores the flag as 1. The logo then appears as the
        // last child of the content view, with its image drawn.
        privacy.findViewById(R.id.gsdk_splash_layout_privacy_btn_confirm).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(1, SharePreSaver.get(app(), "__allow_privacy__", 0));
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertNotNull(((ImageView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getDrawable());

        // A second launch with the flag stored must show no new dialog, so consent is asked only
        // once.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void plainReplyEntersTheGame() throws Exception {
        SplashActivity splash = launchConsented();
        Intent game = waitStarted(splash);
        // The game is started by action and package, not by class; resolving the intent through
        // the package manager checks that it lands on GGameActivity.
        assertEquals("joym.intent.action.SPLASH", game.getAction());
        assertEquals(app().getPackageName(), game.getPackage());
        assertEquals(GGameActivity.class.getName(),
                app().getPackageManager().resolveActivity(game, 0).activityInfo.name);
        assertTrue(splash.isFinishing());

        // These fields come from the first recorded start-up check request; on a fresh install
        // resource_version is 1.
        JSONObject gt = StandInServer.requests("/paramconfigv2/gt").get(0);
        assertEquals(1, gt.getInt("resource_version"));
        assertEquals(app().getPackageName(), gt.getString("package_name"));
        assertEquals("1", gt.getString("oaid_version"));
        assertTrue(gt.has("is_so32"));
        assertEquals(1, SharePreSaver.get(app(), "isRequestPermissionFinish", 0));
    }

    @Test
    public void blacklistedDeviceGetsItsDialogAndNoGame() {
        StandInServer.blacklist("设备异常，请联系客服");
        SplashActivity splash = launchConsented();
        Dialog tip = waitDialog(TipsDialog.class);
        // The full visible text in order: the title, the server's message, and the exit button,
        // each followed by '|'.
        assertEquals("提 示|设备异常，请联系客服|退出游戏|", texts(tip.getWindow().getDecorView()));
        // No activity start is queued, so a blacklisted device never reaches the game.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noticeOpensBeforeTheGame() {
        String page = StandInServer.putFile("notice.html", "<p>公告</p>".getBytes());
        StandInServer.notice(page);
        SplashActivity splash = launchConsented();
        // The notice page loads with the app id appended as a query. String.valueOf turns a null
        // URL into "null", so the poll does not throw before the page exists.
        assertTrue(settle(() -> String.valueOf(loadedUrl(latest())).startsWith(page + "?appid=100"), WAIT));
        // The game is held back while the notice is open; dismissing the notice lets the start go
        // on.
        assertNull(shadowOf(splash).getNextStartedActivity());
        latest().dismiss();
        assertEquals("joym.intent.action.SPLASH", waitStarted(splash).getAction());
    }

    @Test
    public void serverDownShowsRetryUntilItAnswers() {
        // Counted first so that only this test's requests are compared below.
        int asked = StandInServer.requests("/paramconfigv2/gt").size();
        StandInServer.down(true);
        SplashActivity splash = launchConsented();
        Dialog tip = waitDialog(TipsDialog.class);
        assertTrue(texts(tip.getWindow().getDecorView()).contains("[-90005]"));
        StandInServer.down(false);
        button(tip, "确定").performClick();
        assertEquals("joym.intent.action.SPLASH", waitStarted(splash).getAction());
        // Two requests: the one that failed while the server was down, and the one sent by the
        // retry button.
        assertEquals(asked + 2, StandInServer.requests("/paramconfigv2/gt").size());
    }

    @Test
    public void unreadableReplyStillEntersTheGame() {
        // route returns the handler it replaces, and the finally block puts it back so later tests
        // get normal replies.
        StandInServer.Route plain = StandInServer.route("/paramconfigv2/gt", r -> "<html>502 Bad Gateway</html>");
        try {
            SplashActivity splash = launchConsented();
            assertEquals("joym.intent.action.SPLASH", waitStarted(splash).getAction());
        } finally {
            StandInServer.route("/paramconfigv2/gt", plain);
        }
    }

    /**
     * The file is stored before the update is published as version 2, "1.0.1", with release notes
     * pointing at META.
     */
    static void codeUpdate(byte[] meta) throws Exception {
        StandInServer.putFile(META, meta);
        StandInServer.publishCode(2, "1.0.1", "修复已知问题", META);
    }

    static File installedMeta(Activity a) {
        // The files directory that shares a parent with the external cache directory.
        return new File(a.getExternalCacheDir().getParent(), "files/" + META);
    }

    @Test
    public void codeUpdateDownloadsChecksAndEnters() throws Exception {
        byte[] meta = bytes(300 * 1024, 1);
        codeUpdate(meta);
        SplashActivity splash = launchConsented();
        updateGameDialog d = waitDialog(updateGameDialog.class);
        String title = ((TextView) d.findViewById(R.id.gsdk_gameupdate_content_title)).getText().toString();
        // 300 * 1024 = 307200 bytes, which is 0.29296875 MiB and shows to two places as 0.29M.
        assertTrue(title, title.startsWith("版本：1.0.1\n包大小：0.29M"));
        assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.gsdk_gameupdate_content)).getText().toString());

        d.findViewById(R.id.gsdk_gameupdate_btn).performClick();
        assertEquals("joym.intent.action.SPLASH", waitStarted(splash).getAction());
        // Once the game starts, the bar is at 100 and the dialog is closed. The installed file
        // matches byte for byte, and the stored resource version is raised to the published 2.
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.gsdk_gameupdate_progress_bar)).getProgress());
        assertFalse(d.isShowing());
        assertTrue(java.util.Arrays.equals(meta, Files.readAllBytes(installedMeta(splash).toPath())));
        assertEquals(2, SharePreSaver.get(app(), "resource_version_189", 0));
    }

    @Test
    public void brokenTransferIsRetried() throws Exception {
        byte[] meta = bytes(300 * 1024, 2);
        codeUpdate(meta);
        int got = StandInServer.requests("/files/" + META).size();
        // Two queued cuts end the first two transfers early, at 150 KiB and 120 KiB of the 300 KiB
        // file. The third transfer is whole, which gives got + 3 requests and identical bytes.
        StandInServer.cutNext(META, 150 * 1024);
        StandInServer.cutNext(META, 120 * 1024);
        SplashActivity splash = launchConsented();
        waitDialog(updateGameDialog.class).findViewById(R.id.gsdk_gameupdate_btn).performClick();
        assertEquals("joym.intent.action.SPLASH", waitStarted(splash).getAction());
        assertEquals(got + 3, StandInServer.requests("/files/" + META).size());
        assertTrue(java.util.Arrays.equals(meta, Files.readAllBytes(installedMeta(splash).toPath())));
    }

    @Test
    public void fileFailingItsMd5ShowsTheErrorText() throws Exception {
        byte[] meta = bytes(64 * 1024, 3);
        codeUpdate(meta);
        // The update was published from the seed-3 bytes, then the served file is swapped for
        // seed-4 bytes of the same size. The download therefore completes but fails its check.
        StandInServer.putFile(META, bytes(64 * 1024, 4));
        SplashActivity splash = launchConsented();
        updateGameDialog d = waitDialog(updateGameDialog.class);
        d.findViewById(R.id.gsdk_gameupdate_btn).performClick();
        TextView progress = d.findViewById(R.id.gsdk_gameupdate_progress_text);
        assertTrue(settle(() -> progress.getText().toString().startsWith("下载异常"), WAIT));
        // A failed check installs nothing and does not start the game.
        assertFalse(installedMeta(splash).exists());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Restoring the right bytes and tapping the progress text retries the download, which then
        // passes and starts the game.
        StandInServer.putFile(META, meta);
        progress.performClick();
        assertEquals("joym.intent.action.SPLASH", waitStarted(splash).getAction());
    }

    @Test
    public void forcedAppUpdateDownloadsAndAsksToInstall() throws Exception {
        byte[] apk = bytes(200 * 1024, 5);
        StandInServer.putFile("update.apk", apk);
        StandInServer.publishApp("update.apk", true);
        SplashActivity splash = launchConsented();
        Dialog tips = waitDialog(UpdateTipsDialog.class);
        button(tips, "免费获取").performClick();
        // A second UpdateTipsDialog replaces the first one and warns that the download would use
        // the carrier network; it must be confirmed before the download runs.
        Dialog mobile = waitDialog(UpdateTipsDialog.class);
        assertTrue(texts(mobile.getWindow().getDecorView()).contains("运营商网络"));
        button(mobile, "继续下载").performClick();

        Intent install = waitStarted(splash);
        // The installer gets a content URI from the app's file provider with a read grant, not a
        // file path, so it is allowed to open the downloaded file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.obtalor.legendhero.wq.fileprovider/download/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(splash.getExternalFilesDir(""), "download/update.apk");
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
        // Completion shows both in the latest dialog and as the text of the first posted
        // notification.
        assertTrue(texts(latest().getWindow().getDecorView()).contains("下载完成"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载完成", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void appSentWithoutASizeIsInstalled() throws Exception {
        byte[] apk = bytes(200 * 1024, 6);
        StandInServer.putFile("update.apk", apk);
        StandInServer.publishApp("update.apk", true);
        // Chunked transfer sends no Content-Length, so the download has to read to the end of the
        // stream without knowing the size. The file must still match and the installer must still
        // start.
        StandInServer.sendChunked(true);
        SplashActivity splash = launchConsented();
        button(waitDialog(UpdateTipsDialog.class), "免费获取").performClick();
        button(waitDialog(UpdateTipsDialog.class), "继续下载").performClick();
        assertEquals("application/vnd.android.package-archive", waitStarted(splash).getType());
        File file = new File(splash.getExternalFilesDir(""), "download/update.apk");
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void gameScreenComesUpAndStartsTheLogin() throws Exception {
        AtomicInteger loginFinishes = new AtomicInteger();
        // Registered before the launch so that no loginfinish event is missed.
        GEventsDispatcher.registerEvents("GGameActivity_EVENT", (name, params) -> {
            if ("loginfinish".equals(params.optString("name"))) {
                loginFinishes.incrementAndGet();
            }
        });
        SplashActivity splash = launchConsented();
        Intent intent = waitStarted(splash);
        // Robolectric does not launch the started intent itself, so the game activity is built
        // from it here.
        GGameActivity game = Robolectric.buildActivity(GGameActivity.class, intent).setup().get();
        SdkAPI.initAPIT(game, 100, "OnSdkInit");
        assertTrue(texts(game.findViewById(android.R.id.content)).startsWith("加载视频|"));
        assertEquals(game, UnityPlayer.currentActivity);
        assertEquals(game, SDKConfig.getActivity());
        // Every module in module.chg whose class is on the classpath must be registered with
        // SDKConfig. Classes absent from this build are skipped, and the real-name module must not
        // be listed at all.
        String listed = FileUtil.readAssets(app(), "module.chg");
        assertFalse(listed.contains("CRealNameImpl"));
        JSONObject modules = new JSONObject(listed);
        for (java.util.Iterator<String> it = modules.keys(); it.hasNext(); ) {
            Class<?> type;
            try {
                type = Class.forName(modules.getJSONObject(it.next()).getString("class"));
            } catch (ClassNotFoundException notInTheBuildYet) {
                continue;
            }
            assertNotNull(type.getName(), SDKConfig.getModule(type));
        }
        // the start-up login runs to its end (its last step is the second loginfinish): "1" to the game
        assertTrue(settle(() -> loginFinishes.get() >= 2, WAIT));
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> "SDKLinkUI.OnSdkInit(1)".equals(item.msg)));
    }
}
