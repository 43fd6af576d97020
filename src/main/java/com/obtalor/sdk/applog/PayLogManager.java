/*
 * Holds at most one payment record in a static field, and every public method is synchronized on
 * the class. startSession first sends any unfinished record, then starts a new one with empty
 * events and status lists. The event, id and status calls do nothing while no record exists. send
 * wraps the record in a pay log for AppLogReport and clears it, so a second send does nothing.
 */
package com.obtalor.sdk.applog;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects one payment (session facts, events, order id, result codes) and sends it as one
 * "pay" log on send(); flush() sends a record left over from an earlier payment.
 */
public class PayLogManager {
    private static JSONObject record;

    public static synchronized void startSession(Context context, boolean realName, int age, String plat,
                                                 boolean realing, int chargeIndex, String price, String platform) {
        // A record not sent yet goes out here, so a new session never overwrites an earlier one.
        flush();
        record = new JSONObject();
        try {
            record.put("realName", realName);
            record.put("age", age);
            record.put("plat", plat);
            record.put("realing", realing);
            record.put("chargeIndex", chargeIndex);
            record.put("price", price);
            record.put("platform", platform);
            record.put("events", new JSONArray());
            record.put("status", new JSONArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void startOrider() {
        addEvent("order", "start");
    }

    public static synchronized void setOriderId(String orderId) {
        put("orderId", orderId);
    }

    public static synchronized void addEvent(String name, String value) {
        append("events", name, value);
    }

    public static synchronized void addRetStatus(int status, String msg) {
        append("status", String.valueOf(status), msg);
    }

    public static synchronized void send() {
        if (record != null) {
            JSONObject done = record;
            // Cleared before sending, so the same payment cannot be sent twice.
            record = null;
            AppLogReport.sendLog(new PayLog(done));
        }
    }

    public static synchronized void flush() {
        send();
    }

    private static void put(String key, String value) {
        try {
            // With no record, the value is dropped.
            if (record != null) {
                record.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void append(String list, String name, String value) {
        try {
            if (record != null) {
                // Each entry is one object keyed by the name plus a t timestamp; addRetStatus(0,
                // "ok") appends {"0":"ok","t":now}.
                record.getJSONArray(list).put(new JSONObject().put(name, value).put("t", System.currentTimeMillis()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class PayLog extends BaseLog {
        PayLog(JSONObject payment) {
            super("pay");
            try {
                content.put("payment", payment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
