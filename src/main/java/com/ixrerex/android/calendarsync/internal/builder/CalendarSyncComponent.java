/*
 * Declares the five objects callers can obtain from the calendar sync graph. Each accessor returns
 * one instance kept for the life of a single component built from CalendarSyncModule.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;

import dagger.Component;

/**
 * AndroidAccounts, NetworkStack, CalendarStorage and SecuredPreferences have no accessor here, so
 * callers reach them only through the objects listed.
 */
@CalendarSyncScope
@Component(modules = CalendarSyncModule.class)
public interface CalendarSyncComponent {

    CalendarSubscriber calendarSubscriber();

    CalendarSyncConfig calendarSyncConfig();

    CalendarConverter calendarConverter();

    CalendarFetcher calendarFetcher();

    CalendarProvider calendarProvider();

}
