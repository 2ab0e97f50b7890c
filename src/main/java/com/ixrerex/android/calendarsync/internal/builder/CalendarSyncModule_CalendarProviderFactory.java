/*
 * Produces a CalendarProvider by pulling AndroidAccounts from its provider and passing it to the
 * module. Dependencies are resolved on each get(), not at construction.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.accounts.AndroidAccounts;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CalendarSyncModule_CalendarProviderFactory implements Factory<CalendarProvider> {

  private final CalendarSyncModule module;

  private final Provider<AndroidAccounts> androidAccountsProvider;

  public CalendarSyncModule_CalendarProviderFactory(
      CalendarSyncModule module, Provider<AndroidAccounts> androidAccountsProvider) {
    assert module != null;
    this.module = module;
    // Without assertions enabled a null provider is stored silently and fails only when get()
    // calls it.
    assert androidAccountsProvider != null;
    this.androidAccountsProvider = androidAccountsProvider;
  }

  @Override
  public CalendarProvider get() {
    // Calls the accounts provider before the module method; with the component's caching provider
    // this is the same AndroidAccounts that CalendarSubscriber receives.
    return Preconditions.checkNotNull(
        module.calendarProvider(androidAccountsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CalendarProvider> create(
      CalendarSyncModule module, Provider<AndroidAccounts> androidAccountsProvider) {
    return new CalendarSyncModule_CalendarProviderFactory(module, androidAccountsProvider);
  }
}
