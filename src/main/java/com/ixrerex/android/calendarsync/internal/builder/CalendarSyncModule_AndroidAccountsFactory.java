/*
 * Produces the AndroidAccounts binding by calling the module's androidAccounts method on each
 * get(). It caches nothing itself; the component wraps it to keep one instance.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.accounts.AndroidAccounts;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarSyncModule_AndroidAccountsFactory implements Factory<AndroidAccounts> {

  private final CalendarSyncModule module;

  public CalendarSyncModule_AndroidAccountsFactory(CalendarSyncModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AndroidAccounts get() {
    // A null from the module throws NullPointerException with the message below, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        module.androidAccounts(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidAccounts> create(CalendarSyncModule module) {
    return new CalendarSyncModule_AndroidAccountsFactory(module);
  }
}
