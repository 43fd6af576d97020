/*
 * Runs the account-login checks on a logged-in game screen from Player. Each test changes
 * StandInServer's blacklist reply or turns on the bind dialog through ParamManager, calls
 * AccountLogin.login, and then reads the tip dialog or the reply the game got on Hero.OnLogin. The
 * WeChat and QQ answers are simulated by calling the static result callbacks directly. Server
 * routes and blacklist entries that a test changes are restored in finally blocks, and tearDown
 * clears the parameters, so each test starts from the plain check.
 */
package com.obtalor.sdk.game;

import static com.obtalor.gamecenter.sdk.Game.count;
import static com.obtalor.gamecenter.sdk.Game.reply;
import static com.obtalor.gamecenter.sdk.Game.text;
import static com.obtalor.gamecenter.sdk.Game.until;
import static com.obtalor.sdk.game.Player.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.obtalor.gamecenter.sdk.Game;
import com.obtalor.gamecenter.sdk.offline.api.AccountLogin;
import com.obtalor.sdk.accountcheck.checkblacklist.R;
import com.obtalor.sdk.accountcheck.inf.IRetCallback;
import com.obtalor.sdk.accountcheck.ui.AccountCheckDialog;
import com.obtalor.sdk.accountcheck.util.QQUtil;
import com.obtalor.sdk.accountcheck.util.QQloginActivity;
import com.obtalor.sdk.accountcheck.util.WXUtil;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.server.StandInServer;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The blacklist and WeChat bind checks of the account login, the QQ login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountCheckTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * Records a success as the bare openid and a failure as "fail:" plus its message, so one list
     * shows both outcomes in order.
     */
    private final IRetCallback recorder = new IRetCallback() {
        @Override
        public void onFail(String info) {
            answers.add("fail:" + info);
        }

        @Override
        public void OnSuccess(String openid) {
            answers.add(openid);
        }
    };

    @After
    public void tearDown() {
        // Clears the LoadCheckNew switch that some tests set, so the next test gets the check
        // without the bind dialog.
        ParamManager.set(new JSONObject());
    }

    private static JSONObject lastCheck() {
        // Body of the most recent blacklist check; throws if none was sent.
        List<JSONObject> list = StandInServer.requests("/api/blacklist/ck");
        return list.get(list.size() - 1);
    }

    /** The game's account login after the start-up one; the reply the game gets. */
    private static String gameLogin() {
        // Counts the replies first and returns the first new one, so a reply from an earlier login
        // is not taken for this one.
        int before = Game.unity("Hero.OnLogin").size();
        AccountLogin.login("", "Hero", "OnLogin");
        Player.startLoginDelay();
        until(() -> Game.unity("Hero.OnLogin").size() > before);
        return Game.unity("Hero.OnLogin").get(before);
    }

    private static AccountCheckDialog bindDialog() {
        // Waits until the newest dialog is a showing AccountCheckDialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof AccountCheckDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AccountCheckDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void blacklistedAccountGetsTheExitDialog() {
        GGameActivity game = Player.loggedIn();
        String tid = SharePreSaver.get(game, "t_id", "");
        // Lists the account's t_id on the server; the finally block unlists it even if the tip
        // never appears.
        StandInServer.blacklistAccount(tid, true);
        Dialog exit;
        try {
            AccountLogin.login("", "Hero", "OnLogin");
            Player.startLoginDelay();
            // The tip's message carries the error code with the t_id in parentheses.
            exit = tip("error:40001(" + tid + ")");
        } finally {
            StandInServer.blacklistAccount(tid, false);
        }
        assertEquals("提 示", text(exit, R.id.tips_title));
        assertEquals("退出游戏", text(exit, R.id.tips_button));
        assertFalse(shadowOf(exit).isCancelable());
        // The game still gets status 1 with an empty message for this login.
        assertEquals("{\"status\":1,\"msg\":\"\"}", reply("Hero.OnLogin"));
    }

    @Test
    public void bindCheckTakesTheWeChatAnswer() throws Exception {
        GGameActivity game = Player.loggedIn();
        String tid = SharePreSaver.get(game, "t_id", "");
        // Setting LoadCheckNew to "1" makes the login show the bind dialog first.
        ParamManager.set(new JSONObject("{\"param\":{\"LoadCheckNew\":\"1\"}}"));
        int checks = count("/api/blacklist/ck");
        AccountLogin.login("", "Hero", "OnLogin");
        Player.startLoginDelay();
        AccountCheckDialog bind = bindDialog();
        bind.findViewById(R.id.gsdk_loginbind_img_wx_1).performClick();
        // the WeChat entry screen's answer
        WXUtil.mWXLoginResultCallback.OnSuccess("wx_openid_1");
        // On a WeChat success the game gets the stored login info and the dialog closes. Exactly
        // one check is sent, with the WeChat openid as value and the t_id as channel_value.
        assertEquals(SharePreSaver.get(game, "common_login_info", ""), reply("Hero.OnLogin"));
        assertFalse(bind.isShowing());
        assertEquals(checks + 1, count("/api/blacklist/ck"));
        assertEquals("wx_openid_1", lastCheck().getString("value"));
        assertEquals(tid, lastCheck().getString("channel_value"));

        // the bind is kept: the next login checks it without asking again
        Dialog shown = ShadowDialog.getLatestDialog();
        // The latest dialog is the same object, so no new bind dialog appeared, and the check
        // reuses the stored openid.
        gameLogin();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals("wx_openid_1", lastCheck().getString("value"));
    }

    @Test
    public void failedWeChatAnswerKeepsTheBindDialog() throws Exception {
        Player.loggedIn();
        ParamManager.set(new JSONObject("{\"param\":{\"LoadCheckNew\":\"1\"}}"));
        AccountLogin.login("", "Hero", "OnLogin");
        Player.startLoginDelay();
        AccountCheckDialog bind = bindDialog();
        bind.findViewById(R.id.gsdk_loginbind_img_wx_1).performClick();
        // A failed answer shows a toast once the looper runs, keeps the dialog open and sends
        // nothing to the game.
        WXUtil.mWXLoginResultCallback.onFail("denied");
        Game.idle();
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isShowing());
        assertTrue(Game.unity("Hero.OnLogin").isEmpty());
    }

    @Test
    public void qqLoginScreenReturnsItsOpenid() {
        // Set before any result is delivered, since the screen reports through this static
        // callback.
        QQUtil.mQQLoginResultCallback = recorder;
        QQloginActivity qq = Robolectric.buildActivity(QQloginActivity.class).setup().get();
        // A successful result carries the response JSON under the SDK's response key; the openid
        // is passed on and the screen finishes.
        shadowOf(qq).callOnActivityResult(11101, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"openid\":\"qq_openid_1\",\"access_token\":\"a\"}"));
        assertEquals(List.of("qq_openid_1"), answers);
        assertTrue(qq.isFinishing());

        QQloginActivity again = Robolectric.buildActivity(QQloginActivity.class).setup().get();
        // A canceled result with no data reports "login cancel" as a failure and also finishes the
        // screen.
        shadowOf(again).callOnActivityResult(11101, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("qq_openid_1", "fail:login cancel"), answers);
        assertTrue(again.isFinishing());
    }

    @Test
    public void failedCheckReachesTheGameWithItsStatus() {
        Player.loggedIn();
        // The check replies with status -3 and a message; the game gets the same status but an
        // empty msg.
        StandInServer.Route plain = StandInServer.route("/api/blacklist/ck", r -> StandInServer.obj("status", -3, "msg", "busy"));
        try {
            assertEquals("{\"status\":-3,\"msg\":\"\"}", gameLogin());
        } finally {
            StandInServer.route("/api/blacklist/ck", plain);
        }
    }
}
