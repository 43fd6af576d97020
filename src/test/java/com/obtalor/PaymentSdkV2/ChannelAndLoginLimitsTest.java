/*
 * Checks the anti-addiction requests made at login, the vivo account and real-name answers reached
 * through ChannelManager and PaymentJoy, and the delivery of an order vivo missed at the next
 * channel login. Each test starts from Shop.start, so the server and the vivo answers are at their
 * defaults. StandInServer counts and records requests per path, and the tests wait on those counts
 * with until. Tests that swap a server route put the previous route back in finally, so later
 * tests see the plain one.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.PaymentSdkV2.Shop.login;
import static com.obtalor.PaymentSdkV2.Shop.tip;
import static com.obtalor.gamecenter.sdk.Game.count;
import static com.obtalor.gamecenter.sdk.Game.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.api.R;
import com.obtalor.certification.preventaddition.PreventAddictionDialogV2;
import com.obtalor.certification.preventaddition.PreventAddictionDialogV3;
import com.obtalor.gamecenter.sdk.Game;
import com.obtalor.sdk.account.inf.IChannelLoginResult;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.server.StandInServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Consumer;

/** Login-time limits, the vivo account through ChannelManager, missed orders. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAndLoginLimitsTest {
    @Before
    public void setUp() {
        Shop.start();
    }

    private static IChannelLoginResult channelLogin() {
        return channelLogin(ChannelManager::showChannelLogin);
    }

    /**
     * The callback may arrive later or on another thread, so the result goes into a one-slot array
     * and until waits for it to be non-null.
     */
    private static IChannelLoginResult channelLogin(Consumer<GAction<IChannelLoginResult>> login) {
        IChannelLoginResult[] got = {null};
        login.accept(r -> got[0] = r);
        until(() -> got[0] != null);
        return got[0];
    }

    /** Play time runs (a minute at a time) until the first anti-addiction tip shows. */
    private static String playUntilTip() {
        // Each round advances the main looper clock one minute and checks whether the front dialog
        // is a PreventAddictionDialogV2; the tip is read once it is.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return ShadowDialog.getLatestDialog() instanceof PreventAddictionDialogV2;
        });
        return tip();
    }

    @Test
    public void loginChecksStartThePlayTimeOfAMinor() throws Exception {
        // times is the count of /antiversion/checkLogin before any login. The minor's login must
        // add one, and at the end the total is still only times + 1, so the adult login adds none.
        int times = count("/antiversion/checkLogin");
        login("minor");
        // With vivo at its defaults, the last recorded login check carries plat "lt" and isAdult
        // "0".
        JSONObject check = StandInServer.requests("/Antiaddiction/checkLogin").get(count("/Antiaddiction/checkLogin") - 1);
        assertEquals("lt", check.getString("plat"));
        assertEquals("0", check.getString("isAdult"));
        until(() -> count("/antiversion/checkLogin") > times);
        // The tip is compared as title|body|button, in the form Shop.tip joins.
        assertEquals("防沉迷游戏提示|亲爱的玩家您好，由于您的账号实名年龄为8岁以下，距离21时还剩余5分钟，"
                + "请您提前做好游戏下线准备呢，感谢您对游戏的支持。|我知道了", playUntilTip());

        // Real name answered with age 18, so the next login check sends isAdult "1".
        VivoUnionSDK.answerRealName(true, 18);
        login("adult");
        assertEquals("1", StandInServer.requests("/Antiaddiction/checkLogin").get(count("/Antiaddiction/checkLogin") - 1).getString("isAdult"));
        // Lets worker threads post before the final count is read.
        Shop.sleep();
        assertEquals(times + 1, count("/antiversion/checkLogin"));
    }

    @Test
    public void serverTipAtLoginIsShownThenTheChecksGoOn() {
        // The route now answers status 3 with a message. route returns the previous route, which
        // finally restores.
        StandInServer.Route plain = StandInServer.route("/Antiaddiction/checkLogin", r -> StandInServer.obj("status", 3, "msg", "请注意游戏时间"));
        try {
            int times = count("/antiversion/checkLogin");
            login("minor2");
            until(() -> ShadowDialog.getLatestDialog() instanceof PreventAddictionDialogV3);
            assertEquals("未成年付费提示|请注意游戏时间|我知道了", tip());
            // While the status-3 tip is open the /antiversion check has not run; it runs only
            // after the tip's button is tapped.
            assertEquals(times, count("/antiversion/checkLogin"));
            ShadowDialog.getLatestDialog().findViewById(R.id.ltprevent_commit).performClick();
            until(() -> count("/antiversion/checkLogin") > times);
        } finally {
            StandInServer.route("/Antiaddiction/checkLogin", plain);
        }
    }

    @Test
    public void vivoAccountAndRealNameThroughTheChannel() throws Exception {
        // The channel login implementation reports its plat name as vivo.
        assertEquals("vivo", ChannelManager.getChannelLoginImpl().getPlatName());
        IChannelLoginResult in = channelLogin();
        assertTrue(in.isSuccess && in.hasImpl);
        assertEquals("vivo", in.platname);
        // username is the vivo open id, and msg is JSON whose account field is the vivo account.
        assertEquals(VivoUnionSDK.OPENID, in.username);
        assertEquals(VivoUnionSDK.ACCOUNT, new JSONObject(in.msg).getString("account"));

        // A cancelled vivo login gives isSuccess false.
        VivoUnionSDK.answerLoginCancel(true);
        assertFalse(channelLogin().isSuccess);

        VivoUnionSDK.answerRealName(true, 16);
        String[] plat = {null};
        // With real name at age 16, the callback gets plat vivo, success and age 16, and
        // CertifiactionConfig keeps the age.
        PaymentJoy.getChannelCertificationResult((p, ret) -> plat[0] = p + "/" + ret.isSuccess + "/" + ret.age);
        until(() -> plat[0] != null);
        assertEquals("vivo/true/16", plat[0]);
        assertEquals(16, CertifiactionConfig.getAge());
    }

    @Test
    public void gameAsksTheVivoLoginThroughPaymentJoy() {
        IChannelLoginResult in = channelLogin(PaymentJoy::showChannelLogin);
        assertTrue(in.isSuccess);
        // Through PaymentJoy, msg is just the plat name, not the JSON that ChannelManager returns.
        assertEquals("vivo", in.msg);
        VivoUnionSDK.answerLoginCancel(true);
        assertFalse(channelLogin(PaymentJoy::showChannelLogin).isSuccess);
    }

    @Test
    public void missedOrderIsDeliveredAtTheNextVivoLogin() {
        VivoUnionSDK.answerRealName(true, 30);
        login("buyer");
        // With no pay answer set, the charge gives code 2 and leaves vivo's last cp order number,
        // which addMissOrder then marks as missed under a vivo trans id.
        assertEquals("2", Shop.charge(1));
        VivoUnionSDK.addMissOrder(VivoUnionSDK.lastCpOrderNo, "vivo_trans_lost");
        // recovered is the index of the replacement request that this login should make.
        int recovered = count("/user/clientReplacementv2");
        channelLogin();
        until(() -> !Game.unity("SDKLinkUI.MissionOrders").isEmpty());
        // Unity gets MissionOrders "1", the server gets the cp order number, and vivo records the
        // trans id as completed.
        assertEquals("1", Game.unity("SDKLinkUI.MissionOrders").get(0));
        assertEquals(VivoUnionSDK.lastCpOrderNo, StandInServer.requests("/user/clientReplacementv2").get(recovered).optString("orders"));
        assertTrue(VivoUnionSDK.completedOrders.contains("vivo_trans_lost"));

        // A second channel login makes no further replacement request, so the total rises by
        // exactly one.
        channelLogin();
        Shop.sleep();
        assertEquals(recovered + 1, count("/user/clientReplacementv2"));
    }
}
