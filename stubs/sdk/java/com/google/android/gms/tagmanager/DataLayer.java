// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.DataLayer (not served). It
// keeps every event pushed, in order, for tests to read; nothing is sent anywhere. Only the members
// the project calls, and getPushedEvents.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

    public static final String EVENT_KEY = "event";

    private final List<Map<String, Object>> pushedEvents = new ArrayList<>();

    DataLayer() {
    }

    /**
     * A map of alternating keys and values: mapOf("a", 1, "b", 2).
     */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs pairs of keys and values");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!(keysAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + keysAndValues[i]);
            }
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Keeps the event: the update's entries with "event" set to its name.
     */
    public synchronized void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> event = new HashMap<>();
        if (update != null) {
            event.putAll(update);
        }
        event.put(EVENT_KEY, eventName);
        pushedEvents.add(Collections.unmodifiableMap(event));
    }

    /**
     * The events pushed so far, oldest first.
     */
    public synchronized List<Map<String, Object>> getPushedEvents() {
        return new ArrayList<>(pushedEvents);
    }
}
