/*
 * Dagger factory that supplies a ConnectivityManager by passing the Context from its provider to
 * SeatPairingModule.provideConnectivityManager. Each get() asks the provider and the module again
 * and keeps no instance here.
 */
package com.ixrerex.android.seatpairing;

import android.content.Context;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link ConnectivityManager} instances.
 */
public final class SeatPairingModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;

  public SeatPairingModule_ProvideConnectivityManagerFactory(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    // Assertions run only when the VM enables them; otherwise a null argument surfaces later as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // A null from the module fails here with this message instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideConnectivityManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, typed as the Factory interface.
   */
  public static Factory<ConnectivityManager> create(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    return new SeatPairingModule_ProvideConnectivityManagerFactory(module, contextProvider);
  }
}
