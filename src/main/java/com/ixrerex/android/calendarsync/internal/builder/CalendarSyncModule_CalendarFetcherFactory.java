/*
 * Produces a CalendarFetcher by first pulling its NetworkStack and CalendarStorage from the given
 * providers, then handing both to the module. The factory stores providers rather than objects, so
 * dependencies are resolved only when get() runs.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.network.NetworkStack;
import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CalendarSyncModule_CalendarFetcherFactory implements Factory<CalendarFetcher> {

  private final CalendarSyncModule module;

  private final Provider<NetworkStack> networkStackProvider;

  private final Provider<CalendarStorage> calendarStorageProvider;

  public CalendarSyncModule_CalendarFetcherFactory(
      CalendarSyncModule module,
      Provider<NetworkStack> networkStackProvider,
      Provider<CalendarStorage> calendarStorageProvider) {
    assert module != null;
    this.module = module;
    assert networkStackProvider != null;
    this.networkStackProvider = networkStackProvider;
    assert calendarStorageProvider != null;
    this.calendarStorageProvider = calendarStorageProvider;
  }

  @Override
  public CalendarFetcher get() {
    // Fresh or shared dependencies depend on the providers passed in; the component passes caching
    // ones, so repeated calls see the same network stack and storage. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.calendarFetcher(networkStackProvider.get(), calendarStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point the component uses; it only forwards to the constructor.
   */
  public static Factory<CalendarFetcher> create(
      CalendarSyncModule module,
      Provider<NetworkStack> networkStackProvider,
      Provider<CalendarStorage> calendarStorageProvider) {
    return new CalendarSyncModule_CalendarFetcherFactory(
        module, networkStackProvider, calendarStorageProvider);
  }
}
