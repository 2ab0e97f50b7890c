/*
 * Produces the NetworkStack binding by delegating each get() to the module, which wraps the HTTP
 * client. The component caches the result.
 */
package com.ixrerex.android.calendarsync.internal.builder;

import com.ixrerex.android.calendarsync.internal.network.NetworkStack;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalendarSyncModule_NetworkStackFactory implements Factory<NetworkStack> {

  private final CalendarSyncModule module;

  public CalendarSyncModule_NetworkStackFactory(CalendarSyncModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public NetworkStack get() {
    // Without the component's caching, each call would wrap the client in a new stack object.
    return Preconditions.checkNotNull(
        module.networkStack(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkStack> create(CalendarSyncModule module) {
    return new CalendarSyncModule_NetworkStackFactory(module);
  }
}
