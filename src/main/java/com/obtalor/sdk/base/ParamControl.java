/*
 * Merges the params of every loaded IFillParams module into one JSONObject, in module load order.
 * When two modules give the same key, the later module's value wins because put overwrites it.
 */
package com.obtalor.sdk.base;

import com.obtalor.sdk.base.inf.IFillParams;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Common request params: a new object holding the keys every loaded IFillParams module gives.
 */
public class ParamControl {
    public static JSONObject getParams() {
        JSONObject result = new JSONObject();
        for (Object module : SDKConfig.getModules()) {
            if (!(module instanceof IFillParams)) {
                continue;
            }
            JSONObject params = ((IFillParams) module).getParams();
            if (params == null) {
                continue;
            }
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A failed put, such as a non-finite double, is logged and only that key is
                    // skipped; the rest of the merge goes on.
                    result.put(key, params.opt(key));
                } catch (Exception e) {
                    GLog.ex(e);
                }
            }
        }
        return result;
    }
}
