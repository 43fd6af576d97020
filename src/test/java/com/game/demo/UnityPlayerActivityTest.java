/*
 * Drives the demo activity's buttons under Robolectric, with the manufacturer set to vivo, and
 * checks the lines logged under the "Unity" tag, which is where ad results appear as
 * object.method(json). The static helpers u, logs, awaitUnity and load are also used by
 * VIVOBidTest. load clicks, advances the paused main looper 3 s so the delayed init answer fires,
 * then polls until a new Unity line appears and returns the last one. Expected lines are compared
 * as exact strings, so JSON field order and the revert suffix both matter. The location tests
 * check the permission request and the provider choice of startLocation.
 */
package com.game.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.games.gp.sdks.AdAPIV2;
import com.games.gp.sdks.ad.channel.VivoNativeAdActivity;
import com.games.gp.sdks.ad.channel.VivoSplashActivity;
import com.games.gp.sdks.ad.util.Utils;
import com.games.gp.sdks.newad.BannerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The demo screen's buttons on a vivo device; results read where Unity gets them. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Suffix carried by native template and splash results; it is spliced in just before the
     * closing brace of the expected JSON.
     */
    static final String REVERT = ",\"revert\":{}";

    /** The line Unity gets for an ad result. */
    public static String u(String method, String json) {
        // Builds the exact string the tests compare: the Unity object name, a dot, the method, and
        // the JSON in parentheses.
        return AdAPIV2.UNITY_OBJECT_NAME + "." + method + "(" + json + ")";
    }

    /**
     * Collects the message of every ShadowLog item for the tag, in the order ShadowLog returns
     * them, so tests can index a line by its position.
     */
    public static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) out.add(l.msg);
        return out;
    }

    /** Runs the main looper until Unity got n lines (the init waiter sits on a pool thread). */
    public static List<String> awaitUnity(int n) throws InterruptedException {
        // Polls for at most 20 s. Each round idles the main looper and sleeps 10 ms so the pool
        // thread can post, and it stops as soon as n lines exist. Past the deadline it still
        // returns, so the assertion then fails on a shorter list.
        for (long end = System.currentTimeMillis() + 20000; logs("Unity").size() < n && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One final idle flushes callbacks posted after the count was reached. With n = 0 the loop
        // never runs and this is the only pass, which is why tests call awaitUnity(0) just to
        // drain.
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Unity");
    }

    /** A load button: the vivo init answers after 3 s, then the ad loads. */
    public static String load(Runnable click) throws InterruptedException {
        // Counting before the click means the wait ends only once at least one line newer than
        // this click exists.
        int n = logs("Unity").size();
        click.run();
        // Without this 3 s advance of the looper clock the vivo init never answers, the load never
        // starts, and awaitUnity would wait out its full 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> lines = awaitUnity(n + 1);
        return lines.get(lines.size() - 1);
    }

    private UnityPlayerActivity demo(boolean vivo) {
        // Only the vivo manufacturer lets the init succeed; demo(false) skips this line, and
        // aLoadOnADeviceThatIsNotVivoFailsInit relies on that.
        if (vivo) ShadowBuild.setManufacturer("vivo");
        // setup() takes the activity through create, start, resume and visible, so its buttons
        // exist and can be clicked.
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private Runnable button(UnityPlayerActivity act, String text) {
        // Every child of act.content is cast to Button, so any other kind of view there would fail
        // the cast. Matching is on the exact label text.
        for (int i = 0; i < act.content.getChildCount(); i++) {
            Button b = (Button) act.content.getChildAt(i);
            if (b.getText().toString().equals(text)) return b::performClick;
        }
        // A missing label fails the test with that label as the message.
        throw new AssertionError(text);
    }

    private List<String> tail(int from) throws InterruptedException {
        // Drains the looper without waiting, then returns the lines from index from onward; from
        // skips earlier lines such as the load result.
        List<String> l = awaitUnity(0);
        return l.subList(from, l.size());
    }

    @Test
    public void videoLoadsThenPlaysToTheEnd() throws Exception {
        UnityPlayerActivity act = demo(true);
        assertEquals(u("onLoadSuccess", "{\"code\":1,\"msg\":\"\"}"), load(button(act, "加载视频")));
        button(act, "播放视频").run();
        // Waits for two lines, the load result plus onStartShow. Dismissing the dialog then yields
        // the remaining three lines in the asserted order.
        awaitUnity(2);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of(u("onStartShow", "{\"code\":1,\"msg\":\"1\"}"),
                u("onPlaySuccess", "{\"code\":1,\"msg\":\"\",\"ecpm\":0}"),
                u("onPlayFail", "{\"code\":1,\"msg\":\"\",\"ecpm\":0}"),
                u("onClose", "{\"code\":1,\"msg\":\"1\"}")), tail(1));
    }

    @Test
    public void nativeTemplateOpensItsScreenWhichClosesByItsControlOrBack() throws Exception {
        UnityPlayerActivity act = demo(true);
        // The native template load reports code 1 with the empty revert object.
        assertEquals(u("onLoadSuccess", "{\"code\":1,\"msg\":\"\"" + REVERT + "}"), load(button(act, "加载原生模板")));
        button(act, "播放原生模板").run();
        // Showing only starts VivoNativeAdActivity. Robolectric does not launch it, so the test
        // builds it from the captured intent.
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(VivoNativeAdActivity.class.getName(), intent.getComponent().getClassName());

        VivoNativeAdActivity screen = Robolectric.buildActivity(VivoNativeAdActivity.class, intent).setup().get();
        awaitUnity(0);
        // The ad view is the first child of ll_content, and its child at index 1 is the control
        // that closes it. The vivo_close view stays GONE.
        ViewGroup ad = (ViewGroup) ((ViewGroup) screen.findViewById(Utils.getId(screen, "ll_content", "id"))).getChildAt(0);
        assertEquals(View.GONE, screen.findViewById(Utils.getId(screen, "vivo_close", "id")).getVisibility());
        ad.getChildAt(1).performClick();
        // Closing through the control or through back gives these same two lines.
        List<String> closed = List.of(u("onPlaySuccess", "{\"code\":1,\"msg\":\"\",\"ecpm\":0" + REVERT + "}"),
                u("onClose", "{\"code\":1,\"msg\":\"1\"" + REVERT + "}"));
        assertEquals(closed, tail(1));
        assertTrue(screen.isFinishing());

        // A second screen is built from the same intent; tail(3) skips the load line and the first
        // screen's two lines.
        VivoNativeAdActivity again = Robolectric.buildActivity(VivoNativeAdActivity.class, intent).setup().get();
        awaitUnity(0);
        again.onBackPressed();
        assertEquals(closed, tail(3));
        assertTrue(again.isFinishing());
    }

    @Test
    public void splashLoadOpensItsScreenWhichATapSkips() throws Exception {
        UnityPlayerActivity act = demo(true);
        // The splash load itself starts VivoSplashActivity, so no show button is pressed.
        assertEquals(u("onLoadSuccess", "{\"code\":1,\"msg\":\"\"" + REVERT + "}"), load(button(act, "加载开屏")));
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(VivoSplashActivity.class.getName(), intent.getComponent().getClassName());

        VivoSplashActivity screen = Robolectric.buildActivity(VivoSplashActivity.class, intent).setup().get();
        awaitUnity(0);
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Tapping the first child of the content root skips the splash: only onPlaySuccess
        // follows, and the screen finishes.
        root.getChildAt(0).performClick();
        assertEquals(List.of(u("onPlaySuccess", "{\"code\":1,\"msg\":\"\",\"ecpm\":0" + REVERT + "}")), tail(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerLoadsHiddenAndPlaysAtTheBottom() throws Exception {
        UnityPlayerActivity act = demo(true);
        // The banner load reports code 0, unlike the code 1 of the other loads.
        assertEquals(u("onLoadSuccess", "{\"code\":0,\"msg\":\"\"}"), load(button(act, "加载banner")));
        // The banner view already exists after the load, but it stays INVISIBLE until play.
        View banner = BannerManager.getBannerView("YOUR_BANNER_UNIT_ID");
        assertEquals(View.INVISIBLE, banner.getVisibility());
        button(act, "播放banner").run();
        assertEquals(List.of(u("onPlaySuccess", "{\"code\":1,\"msg\":\"\",\"ecpm\":0}")), tail(1));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Play makes the banner visible, aligned to the parent's bottom and attached to a window.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertTrue(banner.isAttachedToWindow());
    }

    @Test
    public void aLoadOnADeviceThatIsNotVivoFailsInit() throws Exception {
        UnityPlayerActivity act = demo(false);
        button(act, "加载视频").run();
        // On a device that is not vivo the init fails without any clock advance, and the load
        // reports code -1 with "init fail".
        assertEquals(List.of(u("onLoadFail", "{\"code\":-1,\"msg\":\"init fail\"}")), awaitUnity(1));
    }

    @Test
    public void showButtonsBeforeAnyLoadDoNothing() throws Exception {
        UnityPlayerActivity act = demo(true);
        // All four show buttons are pressed with nothing loaded: no Unity line appears and no
        // activity is started.
        for (String show : List.of("播放视频", "播放原生模板", "播放开屏", "播放banner")) button(act, show).run();
        assertEquals(List.of(), awaitUnity(0));
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void exitFloatAdHasNoAd() throws Exception {
        UnityPlayerActivity act = demo(true);
        button(act, "退出浮层广告").run();
        awaitUnity(0);
        // The exit float ad's failure is checked through its line in the GPSdks log.
        assertTrue(logs("GPSdks").contains("onAdFailedVivoAdError{code=-1, msg=no ad}"));
    }

    @Test
    public void startLocationAsksForPermissionFirst() {
        UnityPlayerActivity act = demo(false);
        UnityPlayerActivity.startLocation(act);
        // With no location permission granted, startLocation requests it with request code 100.
        assertEquals(100, shadowOf(act).getLastRequestedPermission().requestCode);
    }

    private LocationManager located(UnityPlayerActivity act, boolean gps) {
        // Granting both permissions lets startLocation go past the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is always off; gps decides whether GPS is the only provider or
        // whether there is none at all.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return lm;
    }

    @Test
    public void startLocationWithNoProviderEnabledAsksNothing() {
        UnityPlayerActivity act = demo(false);
        LocationManager lm = located(act, false);
        UnityPlayerActivity.startLocation(act);
        // With no provider enabled, no location update listener is registered.
        assertEquals(List.of(), shadowOf(lm).getLocationUpdateListeners());
    }

    @Test
    public void startLocationOnAGpsOnlyDeviceLooksUpTheGpsFix() {
        UnityPlayerActivity act = demo(false);
        LocationManager lm = located(act, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.25);
        // startLocation logs this fix's latitude, then its longitude, here 30.5 and 114.25, under
        // GPSdks.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        UnityPlayerActivity.startLocation(act);
        assertTrue(logs("GPSdks").contains("纬度为：30.5,经度为：114.25"));
    }
}
