/*
 * Produces FlightDataV1 clients by calling SeatPairingModule.provideFlightDataV1 with a Context
 * and a PersistentReadyListener. Both are fetched from their providers on each get call. A null
 * result from the module becomes a NullPointerException rather than being handed on.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.flightdata.FlightDataV1;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link FlightDataV1} instances.
 */
public final class SeatPairingModule_ProvideFlightDataV1Factory implements Factory<FlightDataV1> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;
  /**
   * Source of the ready listener passed into each new FlightDataV1.
   */
  private final Provider<FlightDataManager.PersistentReadyListener> listenerProvider;

  public SeatPairingModule_ProvideFlightDataV1Factory(
      SeatPairingModule module,
      Provider<Context> contextProvider,
      Provider<FlightDataManager.PersistentReadyListener> listenerProvider) {
    // The asserts guard all three arguments only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
  }

  @Override 
  public FlightDataV1 get() {
    // The Context is fetched before the listener, matching the module method's parameter order.
    return Preconditions.checkNotNull(
        module.provideFlightDataV1(
            contextProvider.get(), listenerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlightDataV1> create(
      SeatPairingModule module,
      Provider<Context> contextProvider,
      Provider<FlightDataManager.PersistentReadyListener> listenerProvider) {
    return new SeatPairingModule_ProvideFlightDataV1Factory(
        module, contextProvider, listenerProvider);
  }
}
