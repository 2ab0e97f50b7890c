/*
 * Dagger factory that supplies a WifiManager by handing the Context from its provider to
 * SeatPairingModule.provideWifiManager. Nothing is cached, so each get() calls the module again.
 */
package com.ixrerex.android.seatpairing;

import android.content.Context;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link WifiManager} instances.
 */
public final class SeatPairingModule_ProvideWifiManagerFactory implements Factory<WifiManager> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;

  public SeatPairingModule_ProvideWifiManagerFactory(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    // These checks run only with assertions enabled; a null otherwise fails later, inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public WifiManager get() {
    // A null from the module is rejected here with this message rather than being injected.
    return Preconditions.checkNotNull(
        module.provideWifiManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, returned as a Factory.
   */
  public static Factory<WifiManager> create(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    return new SeatPairingModule_ProvideWifiManagerFactory(module, contextProvider);
  }
}
