/*
 * Drives VIVOBid directly with hand-built BiddingItems for ad types that have no demo button,
 * reusing the demo's Unity-log helpers, and checks the exact result lines. Every item carries
 * revert {"id":7}, so every expected line ends with R7. setUp makes the device vivo and starts the
 * demo activity, which is where the float icon is attached and from which the splash screen is
 * started. The bid is shared across one test's load and showAd calls, so it carries load and init
 * state between them.
 */
package com.games.gp.sdks.ad.channel;

import static com.game.demo.UnityPlayerActivityTest.awaitUnity;
import static com.game.demo.UnityPlayerActivityTest.load;
import static com.game.demo.UnityPlayerActivityTest.u;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.demo.UnityPlayerActivity;
import com.games.gp.sdks.ad.models.PushType;
import com.games.gp.sdks.newad.BaseBid;
import com.games.gp.sdks.newad.BiddingItem;
import com.vivo.mobilead.manager.VivoAdManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The ad types the demo screen has no button for, and the channel's rules and error paths. */
@RunWith(RobolectricTestRunner.class)
public class VIVOBidTest {

    /**
     * R7 also closes the JSON, so the constants below are complete result lines.
     */
    private static final String R7 = ",\"revert\":{\"id\":7}}";
    private static final String SHOWN = u("onStartShow", "{\"code\":1,\"msg\":\"1\"" + R7);
    private static final String PLAYED = u("onPlaySuccess", "{\"code\":1,\"msg\":\"\",\"ecpm\":0" + R7);
    private static final String CLOSED = u("onClose", "{\"code\":1,\"msg\":\"1\"" + R7);

    private Activity game;
    /**
     * JUnit builds a new test instance for each method, so each test gets its own bid with no init
     * state from other tests.
     */
    private final VIVOBid bid = new VIVOBid();

    @Before
    public void setUp() {
        ShadowBuild.setManufacturer("vivo");
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private BiddingItem item(PushType type) throws Exception {
        BiddingItem item = new BiddingItem();
        // The unit id is derived from the type, e.g. UNIT_AD for PushType.AD, so each type gets
        // its own unit.
        item.appUnit = "UNIT_" + type;
        item.appId = "APP";
        item.appKey = "";
        item.type = type;
        item.plat = ChannelType.vivo;
        // Echoed back in every result as the revert field.
        item.revert = new JSONObject("{\"id\":7}");
        return item;
    }

    private List<String> after(int n) throws InterruptedException {
        List<String> l = awaitUnity(0);
        return l.subList(n, l.size());
    }

    private void dialogAdPlays(PushType type) throws Exception {
        BiddingItem item = item(type);
        // Dialog ads report code 1 on load. After show, the test waits for two lines (the load
        // result and onStartShow) before dismissing the dialog.
        assertEquals(u("onLoadSuccess", "{\"code\":1,\"msg\":\"\"" + R7), load(() -> bid.load(item)));
        bid.showAd(item);
        awaitUnity(2);
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog yields the played and closed lines after the shown line; after(1)
        // skips the load result.
        assertEquals(List.of(SHOWN, PLAYED, CLOSED), after(1));
    }

    @Test
    public void interstitialLoadsThenPlays() throws Exception {
        dialogAdPlays(PushType.AD);
    }

    @Test
    public void pluginVideoLoadsThenPlays() throws Exception {
        dialogAdPlays(PushType.PluginVideo);
    }

    @Test
    public void floatIconShowsAtItsOffsetAndATapClosesIt() throws Exception {
        BiddingItem item = item(PushType.FloatIcon);
        // The icon takes offsetY as its top margin, here 60; offsetX is set, but only the top
        // margin is asserted.
        item.offsetX = 40;
        item.offsetY = 60;
        // A float icon load reports code 0.
        assertEquals(u("onLoadSuccess", "{\"code\":0,\"msg\":\"\"" + R7), load(() -> bid.load(item)));
        bid.showAd(item);
        assertEquals(List.of(SHOWN), after(1));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The icon is the last child added to the activity's content frame.
        View icon = content.getChildAt(content.getChildCount() - 1);
        assertEquals(60, ((FrameLayout.LayoutParams) icon.getLayoutParams()).topMargin);
        // A tap sends onClose and detaches the icon from its parent.
        icon.performClick();
        assertEquals(List.of(SHOWN, CLOSED), after(1));
        assertNull(icon.getParent());
    }

    @Test
    public void aFailedInitIsFinalForThatBid() throws Exception {
        // The non-vivo manufacturer makes the first init fail. Switching back to vivo does not
        // help: the second load on the same bid fails the same way.
        ShadowBuild.setManufacturer("robolectric");
        BiddingItem item = item(PushType.AD);
        bid.load(item);
        // The first failure must be logged before the manufacturer is switched back.
        awaitUnity(1);
        ShadowBuild.setManufacturer("vivo");
        bid.load(item);
        String fail = u("onLoadFail", "{\"code\":-1,\"msg\":\"init fail\"" + R7);
        assertEquals(List.of(fail, fail), awaitUnity(2));
    }

    @Test
    public void loadFailureOfTheSdkReachesUnityWithItsCode() throws Exception {
        BiddingItem item = item(PushType.Video);
        // failNextLoad makes the next SDK load fail, and its code and message reach Unity
        // unchanged.
        VivoAdManager.failNextLoad(40218, "no fill");
        assertEquals(u("onLoadFail", "{\"code\":40218,\"msg\":\"no fill\"" + R7), load(() -> bid.load(item)));
    }

    @Test
    public void aBannerShownWhileItsLoadFailsIsLoadedOnlyOnceAndTheNextShowPlays() throws Exception {
        BiddingItem ad = item(PushType.AD);
        // n counts the lines so far, including this AD load, so after(n) shows only the banner's
        // lines.
        load(() -> bid.load(ad));
        BiddingItem item = item(PushType.Banner);
        int n = awaitUnity(0).size();
        VivoAdManager.failNextLoad(40218, "no fill");
        // Showing a banner that was never loaded starts a load. This load fails, and after 5 s
        // exactly one fail line exists, so no second load was attempted.
        bid.showAd(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String fail = u("onLoadFail", "{\"code\":40218,\"msg\":\"no fill\"" + R7);
        assertEquals(List.of(fail), after(n));
        // The next show loads again and plays: load success with code 0, then onPlaySuccess.
        bid.showAd(item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(fail, u("onLoadSuccess", "{\"code\":0,\"msg\":\"\"" + R7), PLAYED), after(n));
    }

    @Test
    public void splashScreenFailingToLoadReportsAndCloses() throws Exception {
        BiddingItem item = item(PushType.OpenAD);
        load(() -> bid.load(item));
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The failure applies to the load made when the screen is built, so it is set after the
        // intent is captured but before the build.
        VivoAdManager.failNextLoad(402, "timeout");
        VivoSplashActivity screen = Robolectric.buildActivity(VivoSplashActivity.class, intent).setup().get();
        // after(1) skips the earlier load success; the screen then finishes.
        assertEquals(List.of(u("onLoadFail", "{\"code\":402,\"msg\":\"timeout\"" + R7)), after(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showingAFloatIconThatWasNeverLoadedFails() throws Exception {
        BiddingItem item = item(PushType.FloatIcon);
        // For a unit that was never loaded, show reports onPlayFail with code 1 and a message
        // naming the missing ad object.
        item.appUnit = "NEVER_LOADED";
        bid.showAd(item);
        assertEquals(List.of(u("onPlayFail", "{\"code\":1,\"msg\":\"UnifiedVivoFloatIconAd is null\",\"ecpm\":0" + R7)),
                awaitUnity(1));
    }

    @Test
    public void channelsAreFoundByNameAndOnlyVivoIsBuilt() {
        // ParesType ignores case here (VIVO gives vivo) and gives Null for an unknown name. Only
        // vivo maps to a bid, which is the VIVOBid singleton.
        assertSame(ChannelType.vivo, ChannelType.ParesType("VIVO"));
        assertSame(VIVOBid.getInstance(), BaseBid.getBid(ChannelType.vivo));
        assertSame(ChannelType.Null, ChannelType.ParesType("nowhere"));
        assertNull(BaseBid.getBid(ChannelType.gdt));
        assertNull(ChannelType.Null.ChannelBid());
    }
}
