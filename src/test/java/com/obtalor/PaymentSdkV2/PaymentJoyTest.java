/*
 * Buys through PaymentJoy.doCharge as the game does and reads the code sent to
 * JavaInterface.handleResult. In these tests 1 means paid, 2 means refused or not paid, and 4
 * means cancelled in vivo pay. Each test logs in under a fresh user name, and sets the real-name
 * age and pay answer on VivoUnionSDK before the login or charge they affect. Limits come from
 * age-based tips and from the server's checkPay answer. The @After idle lets the 3 s guard left by
 * a refused purchase run out before the next test.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.PaymentSdkV2.Shop.charge;
import static com.obtalor.PaymentSdkV2.Shop.login;
import static com.obtalor.PaymentSdkV2.Shop.tip;
import static com.obtalor.gamecenter.sdk.Game.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obtalor.certification.api.R;
import com.obtalor.certification.preventaddition.PreventAddictionDialogV3;
import com.obtalor.gamecenter.sdk.Game;
import com.obtalor.sdk.certification.CertificationAPI;
import com.obtalor.server.StandInServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Purchases as the game makes them (PaymentJoy.doCharge → JavaInterface.handleResult), limits, exit. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
    private Activity game;

    @Before
    public void setUp() {
        game = Shop.start();
    }

    /** The 3 s double-tap guard a refused purchase leaves set runs out. */
    @After
    public void guardRunsOut() {
        // Advances three seconds on the main looper clock, the guard's length; some tests also
        // call this mid-test between charges.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String user() {
        // nanoTime gives each call a distinct user name.
        return "u" + System.nanoTime();
    }

    @Test
    public void playerNotRealNamedIsRefusedByTheLimits() {
        login(user());
        int orders = count("/single_vivo2/ordernew");
        // With no real-name answer set, the limits refuse with the under-8 tip, and no order
        // request is made.
        assertEquals("2", charge(1));
        assertEquals("未成年付费提示|亲爱的玩家您好，由于您的账号实名年龄为8岁以下，您当前无法独自完成付费操作，"
                + "请由您的监护人协助完成付费操作，感谢您对游戏的支持。|我知道了", tip());
        assertEquals(orders, count("/single_vivo2/ordernew"));
    }

    @Test
    public void adultPaysOnlyWhenVivoSaysPaid() throws Exception {
        VivoUnionSDK.answerRealName(true, 20);
        login(user());
        // A real-named adult with no pay answer gets code 2; after answerPay(0) the same charge
        // point gives 1 and vivo completes one order.
        assertEquals("2", charge(1));
        VivoUnionSDK.answerPay(0);
        assertEquals("1", charge(1));
        // The last order for charge point 1 carries product 1, amount 6.0 and the vivo app id.
        JSONObject order = StandInServer.requests("/single_vivo2/ordernew").get(count("/single_vivo2/ordernew") - 1);
        assertEquals("1", order.getString("product_id"));
        assertEquals("6.0", order.getString("amount"));
        assertEquals("100000001", order.getString("vivoAppId"));
        assertEquals(1, VivoUnionSDK.completedOrders.size());
    }

    @Test
    public void secondTapWithinThreeSecondsIsRefused() {
        login(user());
        int checks = count("/Antiaddiction/checkPay");
        assertEquals("2", charge(1));
        assertEquals("2", charge(1));
        // The second tap within 3 s is refused before any checkPay request, so checks rises by 1,
        // not 2; after 3 s the next tap is checked again.
        assertEquals(checks + 1, count("/Antiaddiction/checkPay"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("2", charge(1));
        assertEquals(checks + 2, count("/Antiaddiction/checkPay"));
    }

    @Test
    public void spendingCapsDependOnAge() {
        VivoUnionSDK.answerRealName(true, 10);
        login(user());
        // At age 10, charge point 3 is refused with the per-charge cap tip for the 8 to 16 band;
        // point 1 pays once the guard runs out.
        assertEquals("2", charge(3));
        assertTrue(tip(), tip().contains("实名年龄为8岁以上16岁以下，您本次付费金额超过限定金额50元"));
        guardRunsOut();
        VivoUnionSDK.answerPay(0);
        assertEquals("1", charge(1));

        VivoUnionSDK.answerRealName(true, 16);
        login(user());
        // At age 16 with 360 already spent this month, point 2 goes over the monthly cap of 400,
        // while point 1 at 6.0 (366 in total) still pays with the pay answer set earlier.
        CertificationAPI.addGamePrice(game, 360);
        assertEquals("2", charge(2));
        assertTrue(tip(), tip().contains("实名年龄为16岁以上18岁以下，您本月付费金额超过限定金额400元"));
        guardRunsOut();
        assertEquals("1", charge(1));
    }

    @Test
    public void cancelInVivoPayGivesFour() {
        VivoUnionSDK.answerRealName(true, 30);
        VivoUnionSDK.answerPay(-1);
        login(user());
        // A pay answer of -1 is a cancel in vivo pay and gives code 4.
        assertEquals("4", charge(1));
    }

    @Test
    public void serverRefusalOfPaymentShowsItsMessage() {
        VivoUnionSDK.answerRealName(true, 30);
        login(user());
        // checkPay answers status 2 with a message. The tip shows it, no result reaches the game
        // until its button is tapped, and the result is then 2.
        StandInServer.Route plain = StandInServer.route("/Antiaddiction/checkPay", r -> StandInServer.obj("status", 2, "msg", "暂停充值"));
        try {
            PaymentJoy.doCharge(1);
            Game.until(() -> ShadowDialog.getLatestDialog() instanceof PreventAddictionDialogV3);
            assertEquals("实名提示|暂停充值|我知道了", tip());
            assertTrue(Game.unity(Shop.RESULT).isEmpty());
            ShadowDialog.getLatestDialog().findViewById(R.id.ltprevent_commit).performClick();
            Game.until(() -> !Game.unity(Shop.RESULT).isEmpty());
            assertEquals("2", Game.unity(Shop.RESULT).get(0));
        } finally {
            StandInServer.route("/Antiaddiction/checkPay", plain);
        }
    }

    @Test
    public void chargesBelowOneYuanAndUnknownChargePointsAreRefused() {
        VivoUnionSDK.answerRealName(true, 30);
        VivoUnionSDK.answerPay(0);
        login(user());
        int orders = count("/single_vivo2/ordernew");
        int checks = count("/Antiaddiction/checkPay");
        // Point 4 is refused after its checkPay request, and point 99 is refused without one;
        // neither creates an order.
        assertEquals("2", charge(4));
        assertEquals(checks + 1, count("/Antiaddiction/checkPay"));
        assertEquals("2", charge(99));
        assertEquals(checks + 1, count("/Antiaddiction/checkPay"));
        assertEquals(orders, count("/single_vivo2/ordernew"));
    }

    @Test
    public void exitGoesToTheVivoExitOnceTheExitAdFails() {
        // Once the exit ad fails, the exit confirmation dialog is shown; OnExit is the Unity
        // method named for the answer.
        PaymentJoy.exitGameT(game, "OnExit");
        Game.idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", String.valueOf(shadowOf(exit).getMessage()));
        // 取消: the game goes on (退出 would send OnExit "1" and end the process)
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        assertFalse(exit.isShowing());
        // exitGame afterwards shows the same dialog instance again, and no OnExit line reaches
        // Unity.
        PaymentJoy.exitGame(game);
        Game.idle();
        assertSame(exit, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Game.unity("SDKLinkUI.OnExit").isEmpty());
    }
}
