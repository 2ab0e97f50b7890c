/*
 * Produces SeatPairingV1 clients by delegating to SeatPairingModule.provideSeatPairing with a
 * Context fetched on each call, and rejects a null result.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link SeatPairingV1} instances.
 */
public final class SeatPairingModule_ProvideSeatPairingFactory implements Factory<SeatPairingV1> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;

  /**
   * Null module or provider is caught by these asserts only when assertions are enabled.
   */
  public SeatPairingModule_ProvideSeatPairingFactory(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public SeatPairingV1 get() {
    // The module is called on every get, so a new client may result each time. A null return
    // throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSeatPairing(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SeatPairingV1> create(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    return new SeatPairingModule_ProvideSeatPairingFactory(module, contextProvider);
  }
}
