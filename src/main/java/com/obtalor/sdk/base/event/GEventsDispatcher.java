/*
 * Static registry of listeners by event name, shared by the whole process: registerEvents adds a
 * listener and dispatherEvent calls every listener of a name.
 */
package com.obtalor.sdk.base.event;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners by event name. An event goes to every listener of its name, in the order they were
 * registered, on the thread that dispatches it.
 */
public class GEventsDispatcher {
    /**
     * Map access is guarded by locking the map itself. Each list is copy-on-write, so it can be
     * iterated outside the lock.
     */
    private static final Map<String, List<GEvents>> mEvents = new HashMap<String, List<GEvents>>();

    public static void registerEvents(String name, GEvents events) {
        synchronized (mEvents) {
            List<GEvents> list = mEvents.get(name);
            if (list == null) {
                list = new CopyOnWriteArrayList<GEvents>();
                mEvents.put(name, list);
            }
            // Duplicates are not checked: a listener registered twice receives each event twice.
            list.add(events);
        }
    }

    public static void dispatherEvent(String name, JSONObject params) {
        List<GEvents> list;
        synchronized (mEvents) {
            list = mEvents.get(name);
        }
        if (list == null) {
            // An event whose name has no listeners is dropped silently.
            return;
        }
        for (GEvents events : list) {
            events.onEvent(name, params);
        }
    }
}
