/*
 * Checks two base-layer rules. Both log wrappers stay silent until the privacy-consent flag is
 * stored, and the event dispatcher delivers an event to every listener registered under its name
 * and to no other.
 */
package com.obtalor.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.obtalor.sdk.base.event.GEventsDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void logsPrintOnlyAfterPrivacyConsent() {
        // Relies on the consent flag being unset at the start, which holds because Robolectric
        // gives each test a fresh application and preferences.
        GLog.i("J2", "before");
        com.obtalor.gamecenter.sdk.offline.utils.Log.e("J2", "before");
        assertTrue(ShadowLog.getLogsForTag("J2").isEmpty());

        SharePreSaver.set(app(), "__allow_privacy__", 1);
        GLog.i("J2", "after");
        com.obtalor.gamecenter.sdk.offline.utils.Log.e("J2", "center");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("J2");
        assertEquals(2, logs.size());
        // GLog appends a bracketed suffix to the message, while the offline Log prints the message
        // unchanged at ERROR level.
        assertTrue(logs.get(0).msg.startsWith("after["));
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("center", logs.get(1).msg);
    }

    @Test
    public void eventGoesToEveryListenerOfItsName() throws Exception {
        List<String> got = new ArrayList<>();
        // Both test_evt listeners get the event in registration order. The other_evt listener gets
        // nothing, and an event with no listeners is dropped without error.
        GEventsDispatcher.registerEvents("test_evt", (name, params) -> got.add("a" + params.optString("name")));
        GEventsDispatcher.registerEvents("test_evt", (name, params) -> got.add("b" + params.optString("name")));
        GEventsDispatcher.registerEvents("other_evt", (name, params) -> got.add("other"));
        GEventsDispatcher.dispatherEvent("test_evt", new JSONObject("{\"name\":\"loginfinish\"}"));
        GEventsDispatcher.dispatherEvent("nobody_evt", new JSONObject());
        assertEquals(List.of("aloginfinish", "bloginfinish"), got);
    }
}
