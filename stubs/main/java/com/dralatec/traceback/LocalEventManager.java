package com.dralatec.traceback;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

// Stand-in for the ad-tracking SDK's local event bus: one handler per event name, the latest
// registered; post calls it at once.
public class LocalEventManager {
    private static final HashMap<String, LocalEvent> events = new HashMap<>();

    public static void register(String name, LocalEvent event) {
        events.put(name, event);
    }

    public static void post(String name, JSONObject data, Object... params) {
        LocalEvent event = events.get(name);
        if (event != null) {
            event.onEvent(data, params);
        }
    }

    /** The names registered so far, for the host that posts to them. */
    public static Set<String> names() {
        return events.keySet();
    }
}
