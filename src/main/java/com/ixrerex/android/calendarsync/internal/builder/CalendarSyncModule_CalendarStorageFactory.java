/*
 * Produces CalendarStorage by pulling SecuredPreferences from its provider and passing it to the
 * module. Nothing is cached here.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;
import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CalendarSyncModule_CalendarStorageFactory implements Factory<CalendarStorage> {

  private final CalendarSyncModule module;

  private final Provider<SecuredPreferences> securedPreferencesProvider;

  public CalendarSyncModule_CalendarStorageFactory(
      CalendarSyncModule module, Provider<SecuredPreferences> securedPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert securedPreferencesProvider != null;
    this.securedPreferencesProvider = securedPreferencesProvider;
  }

  @Override
  public CalendarStorage get() {
    // Each call asks the provider again; the component wraps this factory so the module method
    // runs once and the fetcher and subscriber share that storage.
    return Preconditions.checkNotNull(
        module.calendarStorage(securedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by the component to wire this factory to the shared SecuredPreferences provider.
   */
  public static Factory<CalendarStorage> create(
      CalendarSyncModule module, Provider<SecuredPreferences> securedPreferencesProvider) {
    return new CalendarSyncModule_CalendarStorageFactory(module, securedPreferencesProvider);
  }
}
