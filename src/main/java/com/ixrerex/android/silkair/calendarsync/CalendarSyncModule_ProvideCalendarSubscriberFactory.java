/*
 * Supplies a CalendarSubscriber to Dagger by asking the given CalendarSyncModule each time get is
 * called. A null from the module fails with a NullPointerException instead of being handed on.
 */
package com.ixrerex.android.silkair.calendarsync;

import com.ixrerex.android.calendarsync.CalendarSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarSyncModule_ProvideCalendarSubscriberFactory implements Factory<CalendarSubscriber> {
  private final CalendarSyncModule module;

  public CalendarSyncModule_ProvideCalendarSubscriberFactory(CalendarSyncModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CalendarSubscriber get() {  
    // Each call asks the module again, and this factory caches nothing.
    return Preconditions.checkNotNull(module.provideCalendarSubscriber(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CalendarSubscriber> create(CalendarSyncModule module) {  
    return new CalendarSyncModule_ProvideCalendarSubscriberFactory(module);
  }
}
