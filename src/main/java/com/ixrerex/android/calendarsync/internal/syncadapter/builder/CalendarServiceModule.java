/*
 * Dagger module that builds the sync adapter for the service graph. It combines the service's
 * application context with the shared dependencies and the debug flag from CalendarSyncConfig.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter.builder;

import android.content.Context;

import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncAdapter;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncService;

import dagger.Module;
import dagger.Provides;

/**
 * Holds dagger dependencies for the calendar service layer
 */
@Module
@CalendarServiceScope
public class CalendarServiceModule {

    private final Context context;

    public CalendarServiceModule(final CalenderSyncService calendarSyncService) {
        // Keeps the application context rather than the service, so the adapter holds no reference
        // to the service instance.
        this.context = calendarSyncService.getApplicationContext();
    }

	@Provides
	@CalendarServiceScope
	public CalenderSyncAdapter calenderSyncAdapter(final CalendarConverter converter,
                                            final CalendarFetcher fetcher,
                                            final CalendarProvider calendarProvider,
                                            final CalendarSyncConfig config) {
		// autoInitialize is true, so the sync framework may mark the account syncable on its own
		// when its state is unknown.
		return new CalenderSyncAdapter(context, true, converter, fetcher, calendarProvider, config.debug);
	}
}
