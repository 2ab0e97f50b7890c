/*
 * Dagger factory that creates the sync adapter. It pulls the converter, fetcher, calendar provider
 * and config from their providers and passes them to CalendarServiceModule.calenderSyncAdapter. It
 * caches nothing, so every get() calls the module again. DaggerCalendarServiceComponent wraps it
 * in DoubleCheck to keep one adapter per component.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter.builder;

import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.syncadapter.CalenderSyncAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CalendarServiceModule_CalenderSyncAdapterFactory implements Factory<CalenderSyncAdapter> {
  private final CalendarServiceModule module;
  private final Provider<CalendarConverter> calendarConverterProvider;
  private final Provider<CalendarFetcher> calendarFetcherProvider;
  private final Provider<CalendarProvider> calendarProvider;
  private final Provider<CalendarSyncConfig> calendarSyncConfigProvider;

  public CalendarServiceModule_CalenderSyncAdapterFactory(
      CalendarServiceModule module, 
      Provider<CalendarConverter> calendarConverterProvider, 
      Provider<CalendarFetcher> calendarFetcherProvider, 
      Provider<CalendarProvider> calendarProvider, 
      Provider<CalendarSyncConfig> calendarSyncConfigProvider) {  
    // These asserts run only when assertions are enabled; otherwise null arguments are stored and
    // fail later, in get().
    assert module != null;
    this.module = module;
    assert calendarConverterProvider != null;
    this.calendarConverterProvider = calendarConverterProvider;
    assert calendarFetcherProvider != null;
    this.calendarFetcherProvider = calendarFetcherProvider;
    assert calendarProvider != null;
    this.calendarProvider = calendarProvider;
    assert calendarSyncConfigProvider != null;
    this.calendarSyncConfigProvider = calendarSyncConfigProvider;
  }

  @Override
  public CalenderSyncAdapter get() {  
    // Resolves all four dependencies on each call, then rejects a null result from the module with
    // a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.calenderSyncAdapter(calendarConverterProvider.get(), calendarFetcherProvider.get(), calendarProvider.get(), calendarSyncConfigProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used by the component; it does the same as the constructor.
   */
  public static Factory<CalenderSyncAdapter> create(
      CalendarServiceModule module, 
      Provider<CalendarConverter> calendarConverterProvider, 
      Provider<CalendarFetcher> calendarFetcherProvider, 
      Provider<CalendarProvider> calendarProvider, 
      Provider<CalendarSyncConfig> calendarSyncConfigProvider) {  
    return new CalendarServiceModule_CalenderSyncAdapterFactory(module, calendarConverterProvider, calendarFetcherProvider, calendarProvider, calendarSyncConfigProvider);
  }
}
