/*
 * Builds FlightDataManager instances for dependency injection: the constructor stores five
 * providers, and each get() call pulls one value from every provider and passes them to the
 * manager's package-private constructor. The factory keeps no instance itself, so any
 * single-instance behaviour must come from whoever calls get().
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.airportinfo.AirportInfoV1;
import aero.panasonic.inflight.services.flightdata.FlightDataV1;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class FlightDataManager_Factory implements Factory<FlightDataManager> {
  private final Provider<Gson> gsonProvider;
  private final Provider<FlightDataV1> flightDataV1Provider;
  private final Provider<AirportInfoV1> airportInfoV1Provider;
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<FlightDataManager.PersistentReadyListener> dataListenerProvider;

  public FlightDataManager_Factory(
      Provider<Gson> gsonProvider,
      Provider<FlightDataV1> flightDataV1Provider,
      Provider<AirportInfoV1> airportInfoV1Provider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<FlightDataManager.PersistentReadyListener> dataListenerProvider) {
    // These checks run only with JVM assertions enabled; otherwise a null provider is stored and
    // surfaces as a NullPointerException on the first get().
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert flightDataV1Provider != null;
    this.flightDataV1Provider = flightDataV1Provider;
    assert airportInfoV1Provider != null;
    this.airportInfoV1Provider = airportInfoV1Provider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
    assert dataListenerProvider != null;
    this.dataListenerProvider = dataListenerProvider;
  }

  @Override
  public FlightDataManager get() {
    // Arguments follow the constructor's parameter order; the scheduler passed is whatever its
    // provider supplies, since nothing here checks the MAIN qualifier.
    return new FlightDataManager(
        gsonProvider.get(),
        flightDataV1Provider.get(),
        airportInfoV1Provider.get(),
        mainSchedulerProvider.get(),
        dataListenerProvider.get());
  }

  public static Factory<FlightDataManager> create(
      Provider<Gson> gsonProvider,
      Provider<FlightDataV1> flightDataV1Provider,
      Provider<AirportInfoV1> airportInfoV1Provider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<FlightDataManager.PersistentReadyListener> dataListenerProvider) {
    // Static entry point equivalent to the constructor, typed as the Factory interface.
    return new FlightDataManager_Factory(gsonProvider, flightDataV1Provider, airportInfoV1Provider, mainSchedulerProvider, dataListenerProvider);
  }
}
