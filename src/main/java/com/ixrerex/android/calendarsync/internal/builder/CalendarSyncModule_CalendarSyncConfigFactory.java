/*
 * Produces the CalendarSyncConfig binding by returning whatever the module holds. A null config in
 * the module surfaces here as NullPointerException.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.calendarsync.CalendarSyncConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarSyncModule_CalendarSyncConfigFactory implements Factory<CalendarSyncConfig> {

  private final CalendarSyncModule module;

  public CalendarSyncModule_CalendarSyncConfigFactory(CalendarSyncModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public CalendarSyncConfig get() {
    // The module returns its stored config, so every get() yields the caller's original object.
    return Preconditions.checkNotNull(
        module.calendarSyncConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CalendarSyncConfig> create(CalendarSyncModule module) {
    return new CalendarSyncModule_CalendarSyncConfigFactory(module);
  }
}
