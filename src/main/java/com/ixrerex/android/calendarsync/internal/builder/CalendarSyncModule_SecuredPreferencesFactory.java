/*
 * Produces the SecuredPreferences binding by delegating each get() to the module. It sits at the
 * bottom of the storage chain and needs no other provider.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarSyncModule_SecuredPreferencesFactory
    implements Factory<SecuredPreferences> {

  private final CalendarSyncModule module;

  public CalendarSyncModule_SecuredPreferencesFactory(CalendarSyncModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SecuredPreferences get() {
    // Without the component's caching, each call would build a new preferences object.
    return Preconditions.checkNotNull(
        module.securedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecuredPreferences> create(CalendarSyncModule module) {
    return new CalendarSyncModule_SecuredPreferencesFactory(module);
  }
}
