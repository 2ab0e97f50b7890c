/*
 * Produces AirportInfoV1 clients for the object graph by calling
 * SeatPairingModule.provideAirportInfo with a Context drawn from the provider, and refuses a null
 * result.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.airportinfo.AirportInfoV1;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link AirportInfoV1} instances.
 */
public final class SeatPairingModule_ProvideAirportInfoFactory implements Factory<AirportInfoV1> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;

  /**
   * Null arguments are caught by these asserts only when assertions are enabled.
   */
  public SeatPairingModule_ProvideAirportInfoFactory(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public AirportInfoV1 get() {    
    // Each call fetches the Context and calls the module again, so nothing is cached here. A null
    // from the module makes Preconditions.checkNotNull throw NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideAirportInfo(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AirportInfoV1> create(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    return new SeatPairingModule_ProvideAirportInfoFactory(module, contextProvider);
  }
}
