/*
 * Screen-scoped subcomponent whose only job is injecting CalendarSubscriptionFragment's fields.
 */
package com.ixrerex.android.silkair.calendarsync;

import com.ixrerex.android.silkair.ScreenScope;

import dagger.Subcomponent;

@ScreenScope
@Subcomponent
public interface CalendarSyncDaggerComponent {

    void inject(CalendarSubscriptionFragment fragment);
}
