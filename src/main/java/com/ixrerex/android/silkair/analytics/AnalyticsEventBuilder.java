/*
 * Collects named analytics events for subclasses to fill through addEvent and for callers to read
 * through build. Each event is a map of parameters.
 */
package com.ixrerex.android.silkair.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class AnalyticsEventBuilder {

    protected final static String ENABLED = "Enabled";
    protected final static String DISABLED = "Disabled";
    protected static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");

    /**
     * Keyed by event name, so adding an event with the same name again replaces its earlier
     * parameters.
     */
    private Map<String, Map<String, Object>> events = new HashMap<>();

    protected void addEvent(String eventName, Map<String, Object> event) {
        events.put(eventName, event);
    }

    public Map<String, Map<String, Object>> build() {
        // Returns a read-only view of the live map, so later addEvent calls still show through it.
        return Collections.unmodifiableMap(events);
    }
}
