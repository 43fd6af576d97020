/*
 * Callback for GEventsDispatcher: name is the dispatched event name, and params is whatever the
 * sender passed, which may be null.
 */
package com.obtalor.sdk.base.event;

import org.json.JSONObject;

public interface GEvents {
    void onEvent(String name, JSONObject params);
}
