/*
 * Checks that SdkAPI and the other game-facing APIs send the right requests to StandInServer and
 * pass its answers to Unity as JSON. Most tests write something, wait for the Unity reply so the
 * request has finished, and then read the data back or check a field in the last request body.
 * Tests that need a different server answer swap a route with StandInServer.route and restore the
 * previous handler in finally, so later tests see the default. Login tests go through
 * ImplGet.getUser().doLogin() and check the records AccountBiz keeps.
 */
package com.obtalor.gamecenter.sdk;

import static com.obtalor.gamecenter.sdk.Game.last;
import static com.obtalor.gamecenter.sdk.Game.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obtalor.gamecenter.sdk.offline.api.ChatAPI;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.Season50011API;
import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.pbase.UserData;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;
import com.obtalor.sdk.bosswar.BossWarAPI;
import com.obtalor.sdk.prop.OnLinePropAPI;
import com.obtalor.sdk.user.LoginParam;
import com.obtalor.server.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Game-center calls the game makes that go to the game's servers (the server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class GameServerCallsTest {

    @Before
    public void setUp() {
        Game.start();
    }

    @Test
    public void gameServerDataReachesUnity() throws Exception {
        SdkAPI.getNotice("2", "Notice", "OnNotice");
        assertEquals(1, new JSONObject(reply("Notice.OnNotice")).getInt("status"));
        // The type given as the first argument is sent as a string field.
        assertEquals("2", last("/game/getNotice").getString("type"));

        SdkAPI.getH5GameConfig(7, "H5", "OnConfig");
        assertEquals(1, new JSONObject(reply("H5.OnConfig")).getInt("status"));
        assertEquals(7, last("/h5minigame/hasTaskSucc").getInt("h5_game_id"));
    }

    @Test
    public void directCallsReadBackWhatTheyWrote() throws Exception {
        SdkAPI.addAccountAddr("Li", "13800000000", "Road 1", "Addr", "OnSave");
        // Waiting for the save answer makes the read that follows see the saved address; without
        // the wait the two requests could race.
        reply("Addr.OnSave");
        SdkAPI.getAccountAddr("Addr", "OnGet");
        assertEquals("Road 1", new JSONObject(reply("Addr.OnGet")).getJSONObject("data").getString("addr"));

        Season50011API.uploadScore(3, 900, "Season", "OnUpload");
        reply("Season.OnUpload");
        Season50011API.getRankList(3, "Season", "OnRank");
        // The first entry of season 3's rank list carries the uploaded score.
        assertEquals(900, new JSONObject(reply("Season.OnRank")).getJSONArray("data").getJSONObject(0).getInt("score"));
    }

    @Test
    public void oldRankUploadCarriesEveryValueTheGameSet() throws Exception {
        // The three setters only store values; nothing is sent until uploadRankDataT, which packs
        // time and otherScore into the score field.
        SdkAPI.setGameScore(120);
        SdkAPI.setGameTime(30);
        SdkAPI.setGameOtherScore(7);
        SdkAPI.uploadRankDataT("OnUpload");
        reply("SDKLinkUI.OnUpload");
        // The score field is itself a JSON string, so it is parsed a second time.
        JSONObject entry = new JSONObject(last("/bigbear/addRankDataNew").getString("score"));
        assertEquals(30, entry.getInt("time"));
        assertEquals(7, entry.getInt("otherScore"));

        // Reading the ranks back returns the score given to setGameScore.
        SdkAPI.getAddRankT("", "OnRank");
        assertEquals(120, new JSONObject(reply("SDKLinkUI.OnRank")).getJSONArray("data").getJSONObject(0).getInt("score"));
    }

    @Test
    public void cloudArchiveUploadsTheFileAndReportsIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "save.xml");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The archive is a small XML map, and the upload must carry its contents, which the
            // test checks by looking for "gold" in the request's file field.
            out.write("<map><int name=\"gold\" value=\"5\"/></map>".getBytes("UTF-8"));
        }
        SdkAPI.uploadGameArchiveFileT(file.getPath(), 2, "OnUpload");
        // The unique_key from the upload answer names this archive in later calls.
        String key = new JSONObject(reply("SDKLinkUI.OnUpload")).getJSONObject("data").getString("unique_key");
        assertTrue(last("/oss/uploading").getString("file").contains("gold"));
        // The second argument of the upload is sent as vip, in string form.
        assertEquals("2", last("/oss/uploading").getString("vip"));

        SdkAPI.getArchiveStatusT(1, "OnStatus");
        assertEquals(1, new JSONObject(reply("SDKLinkUI.OnStatus")).getJSONObject("data").getInt("has_archive"));
        SdkAPI.notifyGameArchiveFileT(key, "OnNotify");
        reply("SDKLinkUI.OnNotify");
        // The notify call must send back the same key.
        assertEquals(key, last("/oss/downloadSuccessNotify").getString("unique_key"));
    }

    @Test
    public void unknownArchiveKeyAnswersTheServerRefusal() throws Exception {
        SdkAPI.downloadGameArchiveFileT("none", "OnDownload");
        JSONObject answer = new JSONObject(reply("SDKLinkUI.OnDownload"));
        assertEquals(0, answer.getInt("status"));
        // For an unknown key the answer keeps the server's status 0 and carries no local path.
        assertFalse(answer.has("path"));
    }

    @Test
    public void shareCodeAndArenaResult() throws Exception {
        SdkAPI.submitShareInfo("c42", "OnSubmit");
        reply("SDKLinkUI.OnSubmit");
        SdkAPI.getShareInfo("OnShare");
        // The submitted code is read back as invited_by.
        assertEquals("c42", new JSONObject(reply("SDKLinkUI.OnShare")).getJSONObject("data").getString("invited_by"));

        SdkAPI.submitArenaResult("9", "1", "10", "5", "OnPk");
        reply("SDKLinkUI.OnPk");
        // The first argument of submitArenaResult is sent as rival_uid.
        assertEquals("9", last("/arena/subPK").getString("rival_uid"));
    }

    @Test
    public void mailsAreListedAndDeleted() throws Exception {
        String id = StandInServer.addMail("Gift");
        SdkAPI.getAllMailListT("OnMails");
        assertTrue(reply("SDKLinkUI.OnMails").contains("Gift"));
        SdkAPI.delMailT(id, "OnDelete");
        assertEquals(1, new JSONObject(reply("SDKLinkUI.OnDelete")).getInt("status"));
        SdkAPI.getAllMailListT("OnMailsAgain");
        assertFalse(reply("SDKLinkUI.OnMailsAgain").contains("Gift"));

        SdkAPI.checkHeartT("OnHeart");
        // The heart check answers Unity with an empty string, and the V2 delete answers "null".
        assertEquals("", reply("SDKLinkUI.OnHeart"));
        SdkAPI.delMailTV2(id, "", "Mail", "OnDeleteV2");
        assertEquals("null", reply("Mail.OnDeleteV2"));
    }

    @Test
    public void bossWarAndOnlineProps() throws Exception {
        BossWarAPI.uploadBossDamages("500", "Boss");
        // BossWarAPI and OnLinePropAPI always answer on the method OnResult of the object passed
        // in.
        reply("Boss.OnResult");
        BossWarAPI.getBossDamagesRnk("BossRank");
        assertEquals(500, new JSONObject(reply("BossRank.OnResult")).getJSONArray("data").getJSONObject(0).getInt("score"));

        OnLinePropAPI.buyProp("7", "Buy");
        reply("Buy.OnResult");
        // A prop purchase is sent with type "4".
        assertEquals("4", last("/prop_v2/buy").getString("type"));
        OnLinePropAPI.buyProp("7", "BuyAgain");
        reply("BuyAgain.OnResult");
        OnLinePropAPI.getPropNum("7", "Num");
        // Two purchases of the same prop give a count of 2.
        assertEquals(2, new JSONObject(reply("Num.OnResult")).getInt("num"));
        OnLinePropAPI.getPropList("Props");
        assertEquals("7", new JSONObject(reply("Props.OnResult")).getJSONArray("data").getJSONObject(0).getString("prop_id"));
    }

    @Test
    public void game100HasNoPvpAndAnEmptyChat() {
        SdkAPI.getPvpRankT("10", "OnPvp");
        ChatAPI.sendChatMsg("hi", "Chat", "OnChat");
        // The chat answers an empty string without any /chat/sht request; waiting for it first
        // gives the PvP call the same time, after which it still has not reached Unity.
        assertEquals("", reply("Chat.OnChat"));
        assertNull(Game.sent("SDKLinkUI.OnPvp"));
        assertTrue(StandInServer.requests("/chat/sht").isEmpty());
    }

    @Test
    public void boundAccountLogsInOnAFreshInstall() {
        // This route reports the account as bound; with no earlier login record, doLogin must
        // still return its uid.
        StandInServer.Route combine = StandInServer.route("/user/loginCombine",
                r -> StandInServer.ok().put("uid", 10001).put("is_bind", 1));
        try {
            assertNull(AccountBiz.getInstance().getLastLoginRecord());
            UserData user = ImplGet.getUser().doLogin();
            // The numeric uid 10001 comes back as the string "10001".
            assertEquals("10001", user.getUid());
        } finally {
            StandInServer.route("/user/loginCombine", combine);
        }
    }

    @Test
    public void hotUpdateConfigAsksForTheResourceVersion() throws Exception {
        SdkAPI.getHotResConfig("3", "Hot", "OnConfig");
        reply("Hot.OnConfig");
        assertEquals("3", last("/Gameapi/getGameResourceHotUpdate").getString("resVersion"));
    }

    @Test
    public void eachAccountKeepsItsLoginRecord() {
        StandInServer.Route combine = StandInServer.route("/user/loginCombine", r -> StandInServer.ok().put("uid", 10002));
        try {
            ImplGet.getUser().doLogin();
            // The second route is set inside try, so the finally block still restores the handler
            // saved before the first login.
            StandInServer.route("/user/loginCombine", r -> StandInServer.ok().put("uid", 10003));
            ImplGet.getUser().doLogin();
        } finally {
            StandInServer.route("/user/loginCombine", combine);
        }
        AccountBiz biz = AccountBiz.getInstance();
        // Records are kept per uid: after two logins the last name is the second uid, and the
        // first uid's record can still be found.
        assertEquals("10003", biz.getLastLoginUsername());
        assertEquals(2, biz.getLoginRecords().size());
        assertEquals("10002", biz.getLoginRecord("10002").getUid());
    }

    @Test
    public void refusedAccountLoginGivesNoAccount() {
        // The refusal carries status 0 with a message, and accountLogin must then return null.
        StandInServer.route("/user/accountLogin", r -> StandInServer.obj("status", 0, "msg", "token expired"));
        try {
            assertNull(AccountBiz.getInstance().accountLogin(new LoginParam()));
        } finally {
            // Here the route is reset to a plain ok answer, not to the handler it replaced.
            StandInServer.route("/user/accountLogin", r -> StandInServer.ok());
        }
    }
}
