/*
 * Dagger component in CalendarServiceScope that takes converter, fetcher, provider and config from
 * CalendarSyncComponent, builds the adapter through CalendarServiceModule, and injects it into
 * CalenderSyncService.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter.builder;

import com.ixrerex.android.calendarsync.internal.builder.CalendarSyncComponent;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncService;

import dagger.Component;

/**
 * Dagger component for CalendarServices
 */
@CalendarServiceScope
@Component(
		dependencies = CalendarSyncComponent.class,
        modules = {CalendarServiceModule.class}
)
public interface CalendarServiceComponent {

	void inject(CalenderSyncService service);
}
