/*
 * Produces PersistentReadyListener objects by calling SeatPairingModule.provideFlightDataListener,
 * which takes no arguments, and rejects a null result.
 */
package com.ixrerex.android.seatpairing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory} for creating {@link FlightDataManager.PersistentReadyListener} instances.
 */
public final class SeatPairingModule_ProvideFlightDataListenerFactory
    implements Factory<FlightDataManager.PersistentReadyListener> {
  private final SeatPairingModule module;

  public SeatPairingModule_ProvideFlightDataListenerFactory(SeatPairingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override 
  public FlightDataManager.PersistentReadyListener get() {
    // Each call goes back to the module. A null return throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideFlightDataListener(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a factory bound to the given module, the only dependency this listener needs.
   */
  public static Factory<FlightDataManager.PersistentReadyListener> create(
      SeatPairingModule module) {
    return new SeatPairingModule_ProvideFlightDataListenerFactory(module);
  }
}
