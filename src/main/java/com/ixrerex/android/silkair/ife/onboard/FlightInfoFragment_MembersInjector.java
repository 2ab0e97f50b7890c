/*
 * Fills the two @Inject fields of FlightInfoFragment from providers. create wraps the providers in
 * an injector. injectMembers calls get() on each provider every time it runs, so the provider
 * decides whether the instances are shared. The static inject methods each set one field from a
 * provider passed in.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.FlightDataManager;
import com.ixrerex.android.seatpairing.FlightMapManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightInfoFragment_MembersInjector implements MembersInjector<FlightInfoFragment> {
  private final Provider<FlightDataManager> flightDataManagerProvider;

  private final Provider<FlightMapManager> flightMapManagerProvider;

  public FlightInfoFragment_MembersInjector(
      Provider<FlightDataManager> flightDataManagerProvider,
      Provider<FlightMapManager> flightMapManagerProvider) {
    // These asserts only check when the JVM runs with assertions enabled; otherwise a null
    // provider fails later, at get().
    assert flightDataManagerProvider != null;
    this.flightDataManagerProvider = flightDataManagerProvider;
    assert flightMapManagerProvider != null;
    this.flightMapManagerProvider = flightMapManagerProvider;
  }

  public static MembersInjector<FlightInfoFragment> create(
      Provider<FlightDataManager> flightDataManagerProvider,
      Provider<FlightMapManager> flightMapManagerProvider) {
    return new FlightInfoFragment_MembersInjector(
        flightDataManagerProvider, flightMapManagerProvider);
  }

  @Override
  public void injectMembers(FlightInfoFragment instance) {
    // A null instance is rejected before either provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment works because the fields are package-private and this class is in the same
    // package.
    instance.flightDataManager = flightDataManagerProvider.get();
    instance.flightMapManager = flightMapManagerProvider.get();
  }

  public static void injectFlightDataManager(
      FlightInfoFragment instance, Provider<FlightDataManager> flightDataManagerProvider) {
    instance.flightDataManager = flightDataManagerProvider.get();
  }

  public static void injectFlightMapManager(
      FlightInfoFragment instance, Provider<FlightMapManager> flightMapManagerProvider) {
    instance.flightMapManager = flightMapManagerProvider.get();
  }
}
