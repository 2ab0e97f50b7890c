package com.ixrerex.android.silkair.calendarsync;

import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.android.calendarsync.CalendarSync;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands the calendar sync library's subscriber to the app graph. CalendarSync.init runs in
 * SilkairApplication.onCreate, before any screen asks for the subscriber.
 */
@dagger.Module
public class CalendarSyncModule {

    @Provides
    @Singleton
    public CalendarSubscriber provideCalendarSubscriber() {
        return CalendarSync.get().calendarSubscriber();
    }
}
