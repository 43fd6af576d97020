/*
 * Exercises the SDK's screens and helpers through SdkAPI as the game calls them; each test starts
 * from Game.start(), so server, consent and modules are ready. Most tests open a page, take the
 * latest dialog and check the URL its LTWebView loaded, its texts, or what reached Unity and
 * StandInServer. Web page tests also drive the WebView directly, either by feeding an error to its
 * client or by tapping refresh twice and checking that the old view is removed and destroyed.
 * Device-dependent answers are steered through Robolectric shadows of the build, system
 * properties, package manager and clipboard, and some results are read from logs under fixed tags.
 */
package com.obtalor.gamecenter.sdk;

import static com.obtalor.gamecenter.sdk.Game.dialog;
import static com.obtalor.gamecenter.sdk.Game.last;
import static com.obtalor.gamecenter.sdk.Game.reply;
import static com.obtalor.gamecenter.sdk.Game.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obtalor.gamecenter.sdk.offline.api.SDKUtils;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.ui.brower.LtWebviewPortDialog;
import com.obtalor.gamecenter.sdk.offline.ui.brower.ShowH5Activty;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.LTWebView;
import com.obtalor.sdk.launch.LaunchAPI;
import com.obtalor.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Game-center screens and helpers the game opens, and the reports they make. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    /**
     * The activity from setUp; tests use its shadow to read started intents, and they also use its
     * package manager and its files directory.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Game.start();
    }

    private static String loadedUrl(Dialog dialog) {
        // The page's LTWebView is found in the dialog window, and the URL is read from the shadow
        // of the WebView it returns, which records the last load.
        LTWebView view = Game.find(dialog.getWindow().getDecorView(), LTWebView.class);
        return shadowOf(view.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void customerServicePageCarriesCallerAndSdkParams() {
        SdkAPI.showKefu("Nick");
        Dialog page = dialog();
        String url = loadedUrl(page);
        // The URL doubles as the failure message, so a mismatch prints the whole address.
        assertTrue(url, url.startsWith("http://kefu.gamehub.example?"));
        assertTrue(url, url.contains("nickname=Nick") && url.contains("gameType=single"));
        // The "&" on both sides makes each value a whole parameter, so for example appid=1000
        // would not pass.
        assertTrue(url, url.contains("&appid=100&app_id=100&") && url.contains("&channel_id=0002427&"));
        // The back button must close the page dialog itself.
        page.findViewById(R.id.gsdk_webview_id_backgame).performClick();
        assertFalse(page.isShowing());

        SdkAPI.jumpUserprivacyPage();
        // The privacy page opens as a new dialog, so dialog() is asked again instead of reusing
        // page.
        assertEquals("https://sdk.game.example/page/userprivacy.html", loadedUrl(dialog()));
    }

    @Test
    public void questionnaireTellsUnityHowItClosed() {
        SdkAPI.openQuestionPage("https://q.example/form", "Quest", "OnClose");
        Dialog first = dialog();
        assertTrue(loadedUrl(first).startsWith("https://q.example/form?"));
        // Submitting closes the questionnaire and sends "1" to the given Unity object and method;
        // the back button below sends "0" instead.
        SdkAPI.submitQuestionSuc();
        assertFalse(first.isShowing());
        assertEquals("1", reply("Quest.OnClose"));

        // reply() returns the oldest match, so without clearing, the second check would read the
        // earlier "1".
        ShadowLog.clear();
        SdkAPI.openQuestionPage("https://q.example/form", "Quest", "OnClose");
        dialog().findViewById(R.id.gsdk_webview_id_backgame).performClick();
        assertEquals("0", reply("Quest.OnClose"));
    }

    @Test
    public void portraitPageClosesItsActivity() {
        SdkAPI.showPortH5Page("https://h5.example/page", "", "");
        // The portrait page opens its own activity; Robolectric only records the intent, so the
        // test builds ShowH5Activty from it by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowH5Activty.class.getName(), started.getComponent().getClassName());
        Activity portrait = Robolectric.buildActivity(ShowH5Activty.class, started).setup().get();
        // Back on the dialog that activity shows must finish the activity, not just dismiss the
        // dialog.
        dialog().findViewById(R.id.gsdk_webview_id_backgame).performClick();
        assertTrue(portrait.isFinishing());
    }

    @Test
    public void failedPageRetriesTheSameAddress() {
        SdkAPI.showWebPage("5");
        LTWebView view = Game.find(dialog().getWindow().getDecorView(), LTWebView.class);
        WebView web = view.getWebView();
        String failing = "https://games.sdk.example/activity/?data=abc&id=5";
        // Calls the four-argument onReceivedError as the WebView would; the client must then load
        // a local error page, which must also exist as a file under the files directory.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", failing);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/error/error.html"));
        assertTrue(new File(activity.getFilesDir(), "error/error.html").exists());
        // Reloading through the caller must return to the address that failed, not reload the
        // error page.
        view.getCaller().reload();
        Game.idle();
        assertEquals(failing, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void filePagesReachNoOtherFilesOrSites() {
        SdkAPI.showWebPage("5");
        WebSettings settings = Game.find(dialog().getWindow().getDecorView(), WebView.class).getSettings();
        // Both file-URL access settings must be off on the web page dialog's WebView.
        assertFalse(settings.getAllowFileAccessFromFileURLs());
        assertFalse(settings.getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void portraitDialogKeepsItsFullScreenWindow() {
        // Built directly instead of through SdkAPI, so its window attributes can be read right
        // after show().
        Dialog page = new LtWebviewPortDialog(activity, "https://h5.example/page", "", "");
        page.show();
        Game.idle();
        WindowManager.LayoutParams lp = page.getWindow().getAttributes();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, lp.screenOrientation);
        // The flags value is the failure message, so the actual bits show when FLAG_FULLSCREEN is
        // missing.
        assertTrue(lp.flags + "", (lp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** Taps refresh twice; the first web view must be gone and destroyed, one left. */
    private static void refreshKeepsOneWebView(Dialog page) {
        // The container that holds the page's WebView; refresh swaps a new WebView into it.
        ViewGroup box = page.findViewById(R.id.gsdk_webview_context);
        WebView first = Game.find(box, WebView.class);
        page.findViewById(R.id.gsdk_webview_id_refresh).performClick();
        // Two taps check that repeated refreshes leave exactly one child rather than piling views
        // up, and that the very first view was destroyed.
        page.findViewById(R.id.gsdk_webview_id_refresh).performClick();
        assertEquals(1, box.getChildCount());
        assertTrue(shadowOf(first).wasDestroyCalled());
    }

    @Test
    public void h5PageRefreshReplacesItsWebView() {
        SdkAPI.showH5Page("https://h5.example/page", true, "", "H5", "OnClose");
        // The same check runs for three page kinds that share the refresh and container ids.
        refreshKeepsOneWebView(dialog());
    }

    @Test
    public void questionnaireRefreshReplacesItsWebView() {
        SdkAPI.openQuestionPage("https://q.example/form", "Quest", "OnClose");
        refreshKeepsOneWebView(dialog());
    }

    @Test
    public void privacyPageRefreshReplacesItsWebView() {
        SdkAPI.jumpUserprivacyPage();
        refreshKeepsOneWebView(dialog());
    }

    @Test
    public void mailActivityAndAdPages() {
        StandInServer.addMail("Welcome back");
        SdkAPI.getMailPage();
        Dialog mails = dialog();
        // Mails load from the server off the main thread, so the test polls the dialog's texts
        // instead of checking once.
        Game.until(() -> texts(mails.getWindow().getDecorView()).contains("Welcome back"), "mail on the page");
        assertFalse(SdkAPI.getActivityPage());
        assertFalse(SdkAPI.checkHasActivity());
        SdkAPI.getActivityPageData("OnActivities");
        // With no activities on the server, Unity gets an empty JSON array on SDKLinkUI, the
        // object used by calls that name only a method.
        assertEquals("[]", reply("SDKLinkUI.OnActivities"));
        SdkAPI.getAdPage();
        Game.idle();
        // With no ad, the ad page shows nothing and reports this only as the first GameAdBiz log
        // line.
        assertEquals("showInitAd: no ad", ShadowLog.getLogsForTag("GameAdBiz").get(0).msg);
    }

    @Test
    public void unreadMailsAreTheOnesTheMailPageHasNotShown() {
        // The count is taken relative to its current value, because earlier mails may already be
        // unread.
        int before = SdkAPI.getNeverReadMailNum();
        StandInServer.addMail("Note 1");
        StandInServer.addMail("Note 2");
        assertEquals(before + 2, SdkAPI.getNeverReadMailNum());
        SdkAPI.getMailPage();
        Dialog mails = dialog();
        Game.until(() -> texts(mails.getWindow().getDecorView()).contains("Note 2"), "mail on the page");
        // Showing the mail page marks every listed mail as read, so the count falls to zero and a
        // later mail counts as one.
        assertEquals(0, SdkAPI.getNeverReadMailNum());
        StandInServer.addMail("Note 3");
        assertEquals(1, SdkAPI.getNeverReadMailNum());
        // route() returns the previous handler, and the finally block puts it back so later tests
        // get the normal mail list; while the handler answers null, the count must be zero.
        StandInServer.Route plain = StandInServer.route("/game/getMailList", r -> null);
        try {
            assertEquals(0, SdkAPI.getNeverReadMailNum());
        } finally {
            StandInServer.route("/game/getMailList", plain);
        }
    }

    @Test
    public void foldPhoneAsksTheMakersProbe() {
        // Each manufacturer has its own probe: one reads a system property, the other a
        // package-manager feature.
        ShadowBuild.setManufacturer("Xiaomi");
        assertFalse(SdkAPI.isFoldPhone());
        ShadowSystemProperties.override("persist.sys.muiltdisplay_type", "2");
        assertTrue(SdkAPI.isFoldPhone());
        ShadowBuild.setManufacturer("OPPO");
        // The property set above is still present, but after the manufacturer changes it no longer
        // counts, which shows the probe is chosen by manufacturer.
        assertFalse(SdkAPI.isFoldPhone());
        shadowOf(activity.getPackageManager()).setSystemFeature("oplus.hardware.type.fold", true);
        assertTrue(SdkAPI.isFoldPhone());
    }

    @Test
    public void toastInfoDialogAndStorePage() {
        SdkAPI.showToastT("saved");
        // The toast is shown through the main looper, hence the idle before reading it.
        Game.idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        SdkAPI.showDialog("Server maintenance at 3:00");
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("Server maintenance at 3:00"));

        SdkAPI.jumpPraise();
        // The praise jump opens an app-store deep link built from the game's package name; the
        // test reads the intent's data string and then checks for an AppLog line mentioning
        // "_appstore".
        assertEquals("vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.obtalor.legendhero.wq"
                + "&t_from=Privilege_com.obtalor.legendhero.wq", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(ShadowLog.getLogsForTag("AppLog").toString().contains("_appstore"));
    }

    @Test
    public void installChecksSeeInstalledApps() {
        // The shadow package manager starts without the package; installing it turns on both the
        // dedicated check and the generic isInstall, while the other app's check stays false.
        assertFalse(SdkAPI.isinstallWX());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        assertTrue(SdkAPI.isinstallWX());
        assertTrue(SdkAPI.isInstall("com.tencent.mm"));
        assertFalse(SdkAPI.isinstallQQ());
    }

    @Test
    public void commentGuideLeadsToTheComplaintForm() throws Exception {
        SdkAPI.showGuideCommentDialog();
        Dialog guide = dialog();
        // The guide opens a second dialog, which dialog() then returns as the latest.
        Game.button(guide, "我要吐槽").performClick();
        Dialog form = dialog();
        Game.find(form.getWindow().getDecorView(), android.widget.EditText.class).setText("too hard");
        Game.button(form, "提交").performClick();
        // The complaint is sent off the main thread, so the test waits for the request before
        // reading its msg field.
        Game.until(() -> !StandInServer.requests("/sdk/complaintMsg").isEmpty(), "complaint request");
        assertEquals("too hard", last("/sdk/complaintMsg").getString("msg"));
    }

    @Test
    public void clipboardRoundTrip() {
        SdkAPI.setClipboardStr("GIFT-2024");
        SdkAPI.getClipboardStr("OnClip");
        // The value goes through the system clipboard and comes back to SDKLinkUI.OnClip.
        assertEquals("GIFT-2024", reply("SDKLinkUI.OnClip"));
    }

    @Test
    public void secondInitWithinASecondOnlyShowsAToast() {
        SdkAPI.doInit(0, "Game");
        // Two inits with no time between them: the second is refused with one toast, and exactly
        // one toast is shown in all.
        SdkAPI.doInit(0, "Game");
        Game.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("初始化接口连续调用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restartLaunchesTheAppAgain() {
        // Restart starts the splash activity again and kills the current process; both are only
        // recorded by shadows, so the test JVM keeps running.
        SdkAPI.doRestart(0);
        assertEquals("com.obtalor.sdk.SplashActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void serverParamsClearOrdersAndAskForAComment() throws Exception {
        File order = new File(activity.getFilesDir(), "orderinfo.txt");
        // A pending order file is created first, so the test can see the server params answer
        // delete it.
        assertTrue(order.createNewFile());
        // The commentCount in this answer also makes the SDK show the comment prompt with its 去好评
        // button.
        SDKUtils.onGetPacksList("{\"status\":1,\"param\":{\"commentCount\":\"0_5\"}}");
        assertFalse(order.exists());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("去好评"));
    }

    @Test
    public void wordCheckPassesNamesAndBlocksEmptyOnes() throws Exception {
        SdkAPI.checkInvalidContentT("勇者", "OnWord");
        // A valid name answers status 1; an empty nickname is refused locally with status 0, and
        // no /user/updateUser request is sent.
        assertEquals(1, new JSONObject(reply("SDKLinkUI.OnWord")).getInt("status"));
        SdkAPI.updateUserT("", "", "OnNick");
        assertEquals(0, new JSONObject(reply("SDKLinkUI.OnNick")).getInt("status"));
        assertTrue(StandInServer.requests("/user/updateUser").isEmpty());
    }

    @Test
    public void reportsReachTheLogAndTheAttributionSdks() {
        SdkAPI.uploadGameUserDataT("g1", "1", "S1", "Nick");
        // The game user data reaches the HSDK log as JSON that contains game_uid.
        assertTrue(ShadowLog.getLogsForTag("HSDK").get(0).msg.contains("\"game_uid\":\"g1\""));
        LaunchAPI.reportRegEvent1("u1");
        // The attribution reports are posted with a delay, so the looper clock is moved on 3 s
        // before the Attribution log is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String lines = ShadowLog.getLogsForTag("Attribution").toString();
        for (String call : new String[]{"TurboAgent.onRegister", "GameReportHelper.onEventRegister wechat true",
                "ActionUtils.onRegister Mobile true", "HiAnalytics.onEvent $RegisterAccount"}) {
            assertTrue(call, lines.contains(call));
        }
    }
}
