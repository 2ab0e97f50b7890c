/*
 * Builds SeatPairManager objects for Dagger's object graph. It takes one value from each of four
 * providers and passes them to the SeatPairManager constructor. The providers are fixed when the
 * factory is built, either directly or through create. Each get call asks every provider again, so
 * the factory keeps no instance between calls.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * A {@link Factory} for creating {@link SeatPairManager} instances.
 */
public final class SeatPairManager_Factory implements Factory<SeatPairManager> {
  private final Provider<SeatPairingV1> seatPairingProvider;
  private final Provider<SeatPairingStorage> seatPairingStorageProvider;
  private final Provider<FlightDataManager> flightDataManagerProvider;
  private final Provider<Scheduler> mainThreadSchedulerProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled. Otherwise a
   * null is stored and fails later, when get dereferences it.
   */
  public SeatPairManager_Factory(
       Provider<SeatPairingV1> seatPairingProvider,
      Provider<SeatPairingStorage> seatPairingStorageProvider,
      Provider<FlightDataManager> flightDataManagerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    assert seatPairingProvider != null;
    this.seatPairingProvider = seatPairingProvider;
    assert seatPairingStorageProvider != null;
    this.seatPairingStorageProvider = seatPairingStorageProvider;
    assert flightDataManagerProvider != null;
    this.flightDataManagerProvider = flightDataManagerProvider;
    assert mainThreadSchedulerProvider != null;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
  }

  /**
   * Providers are queried in constructor-argument order, from the seat pairing service first to
   * the main-thread scheduler last. Every call returns a new SeatPairManager.
   */
  @Override public SeatPairManager get() {
    return new SeatPairManager(
        seatPairingProvider.get(),
        seatPairingStorageProvider.get(),
        flightDataManagerProvider.get(),
        mainThreadSchedulerProvider.get());
  }

  /**
   * Static entry point that returns the same object the public constructor would build, typed as
   * the Factory interface so callers depend only on get.
   */
  public static Factory<SeatPairManager> create(
      Provider<SeatPairingV1> seatPairingProvider,
      Provider<SeatPairingStorage> seatPairingStorageProvider,
      Provider<FlightDataManager> flightDataManagerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    return new SeatPairManager_Factory(
        seatPairingProvider,
        seatPairingStorageProvider,
        flightDataManagerProvider,
        mainThreadSchedulerProvider);
  }
}
