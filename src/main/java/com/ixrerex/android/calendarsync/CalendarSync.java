/*
 * Keeps one process-wide instance holding the dependency graph built from a CalendarSyncConfig,
 * and hands out that graph and the subscriber it provides. init must run before get, which throws
 * otherwise.
 */
package com.ixrerex.android.calendarsync;

import com.ixrerex.android.calendarsync.internal.builder.CalendarSyncComponent;
import com.ixrerex.android.calendarsync.internal.builder.CalendarSyncModule;
import com.ixrerex.android.calendarsync.internal.builder.DaggerCalendarSyncComponent;

public final class CalendarSync {

    private final CalendarSyncComponent calendarSyncComponent;

    private static CalendarSync ourInstance = null;

    public static CalendarSync get() {
        if (ourInstance == null) {
            throw new IllegalArgumentException("CalendarSync.init(..) must be called in your application on create");
        }
        return ourInstance;
    }

    public static CalendarSync init(CalendarSyncConfig calendarSyncConfig) {
        // Each call builds a new graph and replaces the stored instance; objects taken from an
        // earlier instance keep using the old graph.
        ourInstance = new CalendarSync(calendarSyncConfig);
        return ourInstance;
    }

    private CalendarSync(CalendarSyncConfig calendarSyncConfig) {
        // The module receives the context, HTTP client and auth client separately, as well as the
        // whole config object.
        calendarSyncComponent = DaggerCalendarSyncComponent.builder()
                .calendarSyncModule(new CalendarSyncModule(
                        calendarSyncConfig.context,
                        calendarSyncConfig.okHttpClient,
                        calendarSyncConfig.identityAuthClient,
                        calendarSyncConfig)
                ).build();
    }

    public CalendarSyncComponent component() {
        return calendarSyncComponent;
    }

    public CalendarSubscriber calendarSubscriber() {
        return component().calendarSubscriber();
    }

}
