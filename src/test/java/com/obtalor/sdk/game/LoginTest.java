/*
 * Drives the SDK's login on a Robolectric game screen against the in-process server, with each
 * test bending one server route and then checking what the app stored, sent and answered to the
 * engine. Every test starts from Player.prepare, so the event list is empty and vivo is at its
 * defaults. The server's state, such as its one user's nickname and registered flag, carries over
 * between tests. A test that replaces a route keeps the route it got back and restores it in a
 * finally block before its assertions run. Request counts are read before the game starts, so each
 * check measures only this test's login.
 */
package com.obtalor.sdk.game;

import static com.obtalor.gamecenter.sdk.Game.count;
import static com.obtalor.gamecenter.sdk.Game.reply;
import static com.obtalor.gamecenter.sdk.Game.text;
import static com.obtalor.gamecenter.sdk.Game.unity;
import static com.obtalor.sdk.game.Player.INIT;
import static com.obtalor.sdk.game.Player.events;
import static com.obtalor.sdk.game.Player.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obtalor.gamecenter.sdk.Game;
import com.obtalor.gamecenter.sdk.offline.api.AccountLogin;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.sdk.base.ParamControl;
import com.obtalor.sdk.base.R;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.user.UserAPI;
import com.obtalor.server.StandInServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The start-up login on the game screen, the game's account login and heartbeat, the user queries. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before each test; Player.loggedIn calls prepare again, which works because the server
     * starts only once and the event listener is registered only once.
     */
    @Before
    public void setUp() {
        Player.prepare();
    }

    /**
     * Gives the last body the server got on the path; it throws IndexOutOfBoundsException if the
     * path was never requested, so it is called only after the step that sends the request.
     */
    private static JSONObject last(String path) {
        List<JSONObject> list = StandInServer.requests(path);
        return list.get(list.size() - 1);
    }

    @Test
    public void startUpLoginEndsInOneAndTheGameKnowsTheUser() throws Exception {
        // These counts are read before start-up so the later checks see only this login's
        // requests; checks goes to untilLoggedIn so that an anti-addiction check from an earlier
        // test does not count.
        int logins = count("/user/loginCombine");
        int checks = count("/antiversion/checkLogin");
        GGameActivity game = Player.startGame();
        Player.untilLoggedIn(checks);
        // The account request names the platform and carries vivo's answer as JSON text in
        // access_token, and the server keys the account on the openid inside it.
        JSONObject account = last("/ac/getOpenid");
        assertEquals("vivo", account.getString("plat"));
        assertEquals(VivoUnionSDK.OPENID, new JSONObject(account.getString("access_token")).getString("openid"));
        // The server answers getOpenid with a t_id such as t3 and the token tok_t3; the app stores
        // both and sends the id as value to the blacklist check.
        String tid = SharePreSaver.get(game, "t_id", "");
        assertEquals(tid, last("/api/blacklist/ck").getString("value"));
        assertEquals("tok_" + tid, SharePreSaver.get(game, "token", ""));
        assertEquals(logins + 1, count("/user/loginCombine"));
        assertTrue(events.contains("loginfinish"));
        // Exactly one answer reached the init callback, so the start-up login reported success
        // once.
        assertEquals(List.of("1"), unity(INIT));

        // The nickname is compared with the stored login reply rather than with a literal, because
        // an earlier test may have renamed the server's user.
        JSONObject reply = new JSONObject(SharePreSaver.get(game, "common_login_info", ""));
        assertEquals("10001", SdkAPI.getUid());
        assertEquals(reply.getString("nickname"), SdkAPI.getNickNameT());
    }

    @Test
    public void failedAccountRequestStillEndsTheLogin() {
        // A stale id is stored first so that clearing it can be seen.
        SharePreSaver.set(RuntimeEnvironment.getApplication(), "t_id", "t1");
        // A route that returns null makes the server answer HTTP 503.
        StandInServer.Route plain = StandInServer.route("/ac/getOpenid", r -> null);
        int checks = count("/antiversion/checkLogin");
        try {
            Player.startGame();
            Player.untilLoggedIn(checks);
        } finally {
            StandInServer.route("/ac/getOpenid", plain);
        }
        // Expects the id to be emptied, not left at the preset t1.
        assertEquals("", SharePreSaver.get(RuntimeEnvironment.getApplication(), "t_id", "t1"));
    }

    @Test
    public void failedUidLoginIsRetriedFromItsDialog() {
        // Status 0 is a failed uid login, and the tip shows that status in brackets.
        StandInServer.Route plain = StandInServer.route("/user/loginCombine", r -> StandInServer.obj("status", 0, "msg", "busy"));
        Dialog retry;
        try {
            Player.startGame();
            retry = tip("登录失败[0]");
        } finally {
            // The route is restored before the click, so the retried request gets the normal login
            // answer.
            StandInServer.route("/user/loginCombine", plain);
        }
        assertTrue(unity(INIT).isEmpty());
        // Counted only now, so untilLoggedIn waits for the anti-addiction check that the retry
        // makes.
        int checks = count("/antiversion/checkLogin");
        retry.findViewById(R.id.tips_button).performClick();
        Player.untilLoggedIn(checks);
        assertEquals("10001", SdkAPI.getUid());
    }

    @Test
    public void accountLoginAndHeartBeatAnswerTheGame() throws Exception {
        // Starts from a finished start-up login, so the requests below belong to the game's own
        // account login.
        GGameActivity game = Player.loggedIn();
        int accounts = count("/ac/getOpenid");
        // The game's account login, with ext lv=3 and answers sent to Hero.OnLogin; it runs after
        // the same 1 s delay as start-up, hence the call to startLoginDelay.
        AccountLogin.login("lv=3", "Hero", "OnLogin");
        Player.startLoginDelay();
        assertEquals(SharePreSaver.get(game, "common_login_info", ""), reply("Hero.OnLogin"));
        assertEquals(accounts + 1, count("/ac/getOpenid"));
        assertEquals("lv=3", SharePreSaver.get(game, "ext", ""));

        // /user/heart has no route of its own, so the server gives its default {"status":1}, and
        // Hero.OnHeart receives exactly that; the request carries the same ext.
        AccountLogin.heartBeat("lv=3", "Hero", "OnHeart");
        assertEquals("{\"status\":1}", reply("Hero.OnHeart"));
        assertEquals("lv=3", last("/user/heart").getString("ext"));
    }

    @Test
    public void deletionFailureIsNoticedAndTheLoginGoesOn() {
        // Status 1 together with acc_clear_fail: the login succeeds but reports the reason a
        // requested account deletion failed.
        StandInServer.Route plain = StandInServer.route("/user/loginCombine", r -> StandInServer.obj("status", 1,
                "uid", 10001, "nickname", "p", "ip", "127.0.0.1", "acc_clear_fail", "资料不全"));
        Dialog notice;
        int checks = count("/antiversion/checkLogin");
        try {
            Player.startGame();
            // The notice appears and the login still completes, both while the altered route is in
            // place.
            notice = tip("失败原因:资料不全");
            Player.untilLoggedIn(checks);
        } finally {
            StandInServer.route("/user/loginCombine", plain);
        }
        assertEquals("注销", text(notice, R.id.tips_title));
        // Its button only closes the notice.
        notice.findViewById(R.id.tips_button).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void userQueries() throws Exception {
        // The login goes through the server's one user, uid 10001, whose login reply gives the ip
        // 127.0.0.1.
        GGameActivity game = Player.loggedIn();
        String uuid = UserAPI.getUuid();
        assertFalse(uuid.isEmpty());
        SharePreSaver.set(game, "isRequestPermissionFinish", 1);
        JSONObject params = ParamControl.getParams();
        // Both uid and guid come from the login's uid, and uuid is the same value UserAPI returns.
        assertEquals("10001", params.getString("uid"));
        assertEquals("10001", params.getString("guid"));
        assertEquals(uuid, params.getString("uuid"));
        assertEquals("127.0.0.1", params.getString("ip"));

        // The answer goes to SDKLinkUI.OnUpdate. The server keeps the new nickname for every later
        // login in this run, the SDK's own copy changes too, and the uuid stays the same.
        SdkAPI.updateUserT("Hero7", "", "OnUpdate");
        assertEquals("{\"status\":1}", reply("SDKLinkUI.OnUpdate"));
        assertEquals("Hero7", last("/user/updateUser").getString("nickname"));
        assertEquals("Hero7", SdkAPI.getNickNameT());
        assertEquals(uuid, UserAPI.getUuid());
    }

    @Test
    public void cancelledVivoLoginStartsNoUidLogin() {
        // vivo now answers the login with a cancel; VivoUnionSDK.reset in prepare undoes this for
        // the next test.
        VivoUnionSDK.answerLoginCancel(true);
        int accounts = count("/ac/getOpenid");
        Player.startGame();
        // The cancel sends no request and shows no tip, so the test waits for its log line
        // instead.
        Player.untilLogged("onVivoAccountLoginCancel");
        assertEquals(accounts, count("/ac/getOpenid"));
        assertTrue(unity(INIT).isEmpty());
    }

    @Test
    public void deletionUnderReviewStopsTheLoginWithoutRetry() {
        // Status 2007 with an empty message means the account deletion is under review.
        StandInServer.Route plain = StandInServer.route("/user/loginCombine", r -> StandInServer.obj("status", 2007, "msg", ""));
        Dialog notice;
        try {
            Player.startGame();
            notice = tip("删除审核中");
            // No login finishes on this path, so the test waits for the log line that marks its
            // end.
            Player.untilLogged("通用游戏 账号注销成功或注销中");
        } finally {
            StandInServer.route("/user/loginCombine", plain);
        }
        // The notice stays up with its exit button, the init callback gets nothing, and the logoff
        // flag is stored as 1.
        assertEquals("立即退出", text(notice, R.id.tips_button));
        assertTrue(notice.isShowing());
        assertTrue(unity(INIT).isEmpty());
        assertEquals(1, SharePreSaver.get(notice.getContext(), "accountLogoff", 0));
    }
}
