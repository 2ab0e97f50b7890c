/*
 * Produces a CalendarSubscriber from three dependencies, each pulled from its provider when get()
 * runs and then passed to the module. Through the component, the accounts object and storage it
 * receives are the ones also given to CalendarProvider and CalendarFetcher.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.accounts.AndroidAccounts;
import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CalendarSyncModule_CalendarSubscriberFactory implements Factory<CalendarSubscriber> {

  private final CalendarSyncModule module;

  private final Provider<AndroidAccounts> androidAccountsProvider;

  /**
   * Named without the Provider suffix used by the other fields, yet it holds a Provider like them.
   */
  private final Provider<CalendarProvider> calendarProvider;

  private final Provider<CalendarStorage> calendarStorageProvider;

  public CalendarSyncModule_CalendarSubscriberFactory(
      CalendarSyncModule module,
      Provider<AndroidAccounts> androidAccountsProvider,
      Provider<CalendarProvider> calendarProvider,
      Provider<CalendarStorage> calendarStorageProvider) {
    assert module != null;
    this.module = module;
    assert androidAccountsProvider != null;
    this.androidAccountsProvider = androidAccountsProvider;
    assert calendarProvider != null;
    this.calendarProvider = calendarProvider;
    assert calendarStorageProvider != null;
    this.calendarStorageProvider = calendarStorageProvider;
  }

  @Override
  public CalendarSubscriber get() {
    // Providers are called in argument order: accounts, calendar provider, storage. With caching
    // providers, asking for the calendar provider may itself use the accounts object already made
    // here.
    return Preconditions.checkNotNull(
        module.calendarSubscriber(
            androidAccountsProvider.get(), calendarProvider.get(), calendarStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Argument order must match the constructor, since three of the parameters are Provider objects
   * and a swap of like-typed ones would not be caught by the type system.
   */
  public static Factory<CalendarSubscriber> create(
      CalendarSyncModule module,
      Provider<AndroidAccounts> androidAccountsProvider,
      Provider<CalendarProvider> calendarProvider,
      Provider<CalendarStorage> calendarStorageProvider) {
    return new CalendarSyncModule_CalendarSubscriberFactory(
        module, androidAccountsProvider, calendarProvider, calendarStorageProvider);
  }
}
