/*
 * Produces the CalendarConverter binding by delegating each get() to the module. No caching
 * happens here; the component adds it.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.calendarsync.internal.CalendarConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarSyncModule_CalendarConverterFactory implements Factory<CalendarConverter> {

  private final CalendarSyncModule module;

  public CalendarSyncModule_CalendarConverterFactory(CalendarSyncModule module) {
    // Asserts run only when Java assertions are enabled; otherwise a null module goes unnoticed
    // until get() dereferences it.
    assert module != null;
    this.module = module;
  }

  @Override
  public CalendarConverter get() {
    return Preconditions.checkNotNull(
        module.calendarConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CalendarConverter> create(CalendarSyncModule module) {
    return new CalendarSyncModule_CalendarConverterFactory(module);
  }
}
