/*
 * Subclasses give a type and add string entries. toJson wraps these with the creation time and the
 * ids from IDCreator.
 */
package com.obtalor.sdk.applog;

import org.json.JSONObject;

/**
 * One log record sent through AppLogReport.
 */
public abstract class BaseLog {
    private final String type;
    protected final JSONObject content = new JSONObject();
    /**
     * Fixed when the object is built, not when it is sent, so cached logs keep their original
     * time.
     */
    private final long time = System.currentTimeMillis();

    protected BaseLog(String type) {
        this.type = type;
    }

    protected void put(String key, String value) {
        try {
            content.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("time", time);
            // Both ids are empty strings until IDCreator.initCreator has run.
            json.put("device_id", IDCreator.getDeviceId());
            json.put("launch_id", IDCreator.getLaunchId());
            json.put("content", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
