// Stand-in for the in-house asset JSON reader (com.fxlib): an asset read as JSON, keys may be
// dotted paths ("tttfConfig.appid"); missing keys answer "" or null.
package com.fxlib.util.android;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FAJson {
    private JSONObject root = new JSONObject();

    public FAJson(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            root = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object find(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node;
    }

    public String optString(String path) {
        Object value = find(path);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public JSONObject optJSONObject(String path) {
        Object value = find(path);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }
}
