/*
 * Wires CalendarSyncModule's factories into one graph and implements the component's accessors.
 * Construction goes through Builder, which requires a module; initialize then chains the
 * factories, each given the providers it depends on, and wraps every one in DoubleCheck so its
 * object is built on first request and reused afterward. Nothing is constructed until an accessor
 * is called. For example, calling calendarFetcher() first builds SecuredPreferences,
 * CalendarStorage, NetworkStack and the fetcher; a later calendarSubscriber() reuses that
 * CalendarStorage and builds only AndroidAccounts, CalendarProvider and the subscriber.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.accounts.AndroidAccounts;
import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.android.calendarsync.CalendarSyncConfig;
import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.network.NetworkStack;
import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;
import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCalendarSyncComponent implements CalendarSyncComponent {

  /**
   * Each holds a caching provider set once in initialize; the accessors read them without further
   * checks.
   */
  private Provider<AndroidAccounts> androidAccountsProvider;
  private Provider<CalendarConverter> calendarConverterProvider;
  private Provider<CalendarFetcher> calendarFetcherProvider;
  private Provider<CalendarProvider> calendarProvider;
  private Provider<CalendarStorage> calendarStorageProvider;
  private Provider<CalendarSubscriber> calendarSubscriberProvider;
  private Provider<CalendarSyncConfig> calendarSyncConfigProvider;
  private Provider<NetworkStack> networkStackProvider;
  private Provider<SecuredPreferences> securedPreferencesProvider;

  private DaggerCalendarSyncComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is passed to later factories as a field value, so a dependency
   * must be assigned before any factory that uses it. Assigning networkStackProvider after
   * calendarFetcherProvider, say, would hand the fetcher factory null, failing only when the
   * fetcher is first requested.
   */
  private void initialize(final Builder builder) {

    // Assigned first because both CalendarProvider and CalendarSubscriber draw from it.
    this.androidAccountsProvider =
        DoubleCheck.provider(
            CalendarSyncModule_AndroidAccountsFactory.create(builder.calendarSyncModule));

    this.calendarProvider =
        DoubleCheck.provider(
            CalendarSyncModule_CalendarProviderFactory.create(
                builder.calendarSyncModule, androidAccountsProvider));

    this.securedPreferencesProvider =
        DoubleCheck.provider(
            CalendarSyncModule_SecuredPreferencesFactory.create(builder.calendarSyncModule));

    // This single cached storage is shared by the subscriber and the fetcher.
    this.calendarStorageProvider =
        DoubleCheck.provider(
            CalendarSyncModule_CalendarStorageFactory.create(
                builder.calendarSyncModule, securedPreferencesProvider));

    // Needs accounts, calendar provider and storage, so it comes after all three.
    this.calendarSubscriberProvider =
        DoubleCheck.provider(
            CalendarSyncModule_CalendarSubscriberFactory.create(
                builder.calendarSyncModule,
                androidAccountsProvider,
                calendarProvider,
                calendarStorageProvider));

    this.calendarSyncConfigProvider =
        DoubleCheck.provider(
            CalendarSyncModule_CalendarSyncConfigFactory.create(builder.calendarSyncModule));

    this.calendarConverterProvider =
        DoubleCheck.provider(
            CalendarSyncModule_CalendarConverterFactory.create(builder.calendarSyncModule));

    this.networkStackProvider =
        DoubleCheck.provider(
            CalendarSyncModule_NetworkStackFactory.create(builder.calendarSyncModule));

    // Last, as it depends on both the network stack and the shared storage.
    this.calendarFetcherProvider =
        DoubleCheck.provider(
            CalendarSyncModule_CalendarFetcherFactory.create(
                builder.calendarSyncModule, networkStackProvider, calendarStorageProvider));
  }

  @Override
  public CalendarSubscriber calendarSubscriber() {
    // The first call builds the subscriber and its missing dependencies; later calls return the
    // cached instance.
    return calendarSubscriberProvider.get();
  }

  @Override
  public CalendarSyncConfig calendarSyncConfig() {
    return calendarSyncConfigProvider.get();
  }

  @Override
  public CalendarConverter calendarConverter() {
    return calendarConverterProvider.get();
  }

  @Override
  public CalendarFetcher calendarFetcher() {
    return calendarFetcherProvider.get();
  }

  @Override
  public CalendarProvider calendarProvider() {
    return calendarProvider.get();
  }

  public static final class Builder {
    private CalendarSyncModule calendarSyncModule;

    private Builder() {}

    public CalendarSyncComponent build() {
      // Missing the module is caught here rather than later, since every factory needs it.
      if (calendarSyncModule == null) {
        throw new IllegalStateException(
            CalendarSyncModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerCalendarSyncComponent(this);
    }

    public Builder calendarSyncModule(CalendarSyncModule calendarSyncModule) {
      // Passing null throws NullPointerException immediately, so build() never sees a null module
      // it was handed.
      this.calendarSyncModule = Preconditions.checkNotNull(calendarSyncModule);
      return this;
    }
  }
}
