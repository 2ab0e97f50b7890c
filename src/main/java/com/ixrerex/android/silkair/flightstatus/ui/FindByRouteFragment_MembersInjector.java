/*
 * Fills the FlightStatusManager and GtmManager fields of a FindByRouteFragment from Dagger
 * providers. injectMembers pulls one value from each provider through get() and writes it into the
 * fragment's package-visible field, in the order the providers were given to the constructor. The
 * two static methods set one field each from a provider passed in, with no injector instance.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindByRouteFragment_MembersInjector implements MembersInjector<FindByRouteFragment> {
  private final Provider<FlightStatusManager> flightStatusManagerProvider;
  private final Provider<GtmManager> gtmManagerProvider;
  
  public FindByRouteFragment_MembersInjector(Provider<FlightStatusManager> flightStatusManagerProvider, Provider<GtmManager> gtmManagerProvider) {  
    // These asserts only run when the JVM has assertions enabled, so a null provider can be stored
    // and fail later at get().
    assert flightStatusManagerProvider != null;
    this.flightStatusManagerProvider = flightStatusManagerProvider;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  public static MembersInjector<FindByRouteFragment> create(Provider<FlightStatusManager> flightStatusManagerProvider, Provider<GtmManager> gtmManagerProvider) {  
    return new FindByRouteFragment_MembersInjector(flightStatusManagerProvider, gtmManagerProvider);
  }

  @Override
  public void injectMembers(FindByRouteFragment instance) {  
    // A null fragment is refused before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.flightStatusManager = flightStatusManagerProvider.get();
    instance.gtmManager = gtmManagerProvider.get();
  }

  /**
   * This does no null check, so a null instance throws NullPointerException on the assignment.
   */
  public static void injectFlightStatusManager(FindByRouteFragment instance, Provider<FlightStatusManager> flightStatusManagerProvider) {
    instance.flightStatusManager = flightStatusManagerProvider.get();
  }

  public static void injectGtmManager(FindByRouteFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }
}
