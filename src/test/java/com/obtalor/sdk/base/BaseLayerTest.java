package com.obtalor.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.event.GEventsDispatcher;
import com.sun.net.httpserver.HttpServer;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    private static HttpServer server;
    private static final List<String> requests = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (requests) {
                requests.add(exchange.getRequestURI() + " " + body);
            }
            byte[] reply = "{\"param\":{\"black\":0,\"LoadCheckNew\":\"1\"},\"sys_events\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("sdk.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("sdk.server");
        server.stop(0);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void logsPrintOnlyAfterPrivacyConsent() {
        GLog.i("J2", "before");
        com.obtalor.gamecenter.sdk.offline.utils.Log.e("J2", "before");
        assertTrue(ShadowLog.getLogsForTag("J2").isEmpty());

        SharePreSaver.set(app(), "__allow_privacy__", 1);
        GLog.i("J2", "after");
        com.obtalor.gamecenter.sdk.offline.utils.Log.e("J2", "center");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("J2");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.startsWith("after["));
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("center", logs.get(1).msg);
    }

    @Test
    public void sharePreSaverKeepsValuesInGameFile() {
        SharePreSaver.set(app(), "name", "hero");
        SharePreSaver.set(app(), "level", 7);
        assertEquals("hero", SharePreSaver.get(app(), "name", ""));
        assertEquals(7, app().getSharedPreferences("game_file", 0).getInt("level", 0));
        SharePreSaver.remove(app(), "name");
        assertEquals("none", SharePreSaver.get(app(), "name", "none"));
    }

    @Test
    public void gameBaseConfigReadsChaChg() {
        GameBaseConfig config = GameBaseConfig.getInstance();
        assertEquals(100, config.getAppId());
        assertEquals("0002427", config.getChannelId());
        assertFalse(config.isOnlineGame());
        assertTrue(config.showprivacypage());
        assertFalse(config.isTVGame());
        assertTrue(config.isAccountAutoLogin());
        assertFalse(config.isTestMode());
        assertTrue(config.getUseprivacyUrl().startsWith("http"));
        assertEquals("", config.gettokeninfo());
    }

    @Test
    public void configFileLoaderIsNeverNull() throws Exception {
        assertEquals(0, ConfigFileLoader.readAsJson(app(), "absent.chg").length());
        assertEquals(0, ConfigFileLoader.readAsJson(app(), "userprivacy.txt").length());
        assertEquals(100, ConfigFileLoader.readAsJson(app(), "cha.chg").getInt("gameId"));
    }

    @Test
    public void eventGoesToEveryListenerOfItsName() throws Exception {
        List<String> got = new ArrayList<>();
        GEventsDispatcher.registerEvents("test_evt", (name, params) -> got.add("a" + params.optString("name")));
        GEventsDispatcher.registerEvents("test_evt", (name, params) -> got.add("b" + params.optString("name")));
        GEventsDispatcher.registerEvents("other_evt", (name, params) -> got.add("other"));
        GEventsDispatcher.dispatherEvent("test_evt", new JSONObject("{\"name\":\"loginfinish\"}"));
        GEventsDispatcher.dispatherEvent("nobody_evt", new JSONObject());
        assertEquals(List.of("aloginfinish", "bloginfinish"), got);
    }

    @Test
    public void unityMessagesReachTheLog() {
        UnityHelper.sendMessageToUnity("SDKDialogShow", "3");
        UnityHelper.sendMessageToUnity("JavaInterface", "handleResult", "0");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.contains("SDKLinkUI") && logs.get(0).msg.contains("SDKDialogShow"));
        assertTrue(logs.get(1).msg.contains("JavaInterface") && logs.get(1).msg.contains("handleResult"));
    }

    @Test
    public void serverParamsReplaceDefaults() throws Exception {
        ParamManager.set(new JSONObject());
        assertEquals("0", ParamManager.getParamsKey("LoadCheckNew", "0"));

        String reply = HttpClientSupport.postL("https://api.sdkvendor.example/paramconfigv2/gt",
                new JSONObject().put("package_name", app().getPackageName()));
        synchronized (requests) {
            assertEquals("/paramconfigv2/gt {\"package_name\":\"com.obtalor.legendhero.wq\"}", requests.get(requests.size() - 1));
        }
        ParamManager.set(new JSONObject(reply));
        assertEquals("1", ParamManager.getParamsKey("LoadCheckNew", "0"));
        assertEquals("1", ParamManager.getParamsKey("sys_events", "0"));
        assertEquals("30", ParamManager.getParamsKey("DYReportRate", "30"));
        assertTrue(ParamManager.getAll().contains("LoadCheckNew"));
    }

    @Test
    public void sdkConfigFollowsTheActivityInFront() {
        assertSame(app(), SDKConfig.getApp());
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        SDKConfig.doModuleInit(splash);
        assertSame(splash, SDKConfig.getActivity());
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertSame(game.get(), SDKConfig.getActivity());
        game.pause().stop().destroy();
        assertNull(SDKConfig.getActivity());
    }
}
