/*
 * Fills the two injected fields of a FindByFlightNumberFragment from Dagger providers. The
 * injector keeps one provider per field, and injectMembers calls get() on each and writes the
 * value into the fragment's package-visible field. The static inject methods set a single field
 * straight from a provider, with no injector instance.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindByFlightNumberFragment_MembersInjector implements MembersInjector<FindByFlightNumberFragment> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<FlightStatusManager> flightStatusManagerProvider;
  
  public FindByFlightNumberFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider, Provider<FlightStatusManager> flightStatusManagerProvider) {  
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only later, at get().
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert flightStatusManagerProvider != null;
    this.flightStatusManagerProvider = flightStatusManagerProvider;
  }

  public static MembersInjector<FindByFlightNumberFragment> create(Provider<GtmManager> gtmManagerProvider, Provider<FlightStatusManager> flightStatusManagerProvider) {  
    return new FindByFlightNumberFragment_MembersInjector(gtmManagerProvider, flightStatusManagerProvider);
  }

  @Override
  public void injectMembers(FindByFlightNumberFragment instance) {  
    // A null fragment is rejected up front rather than failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.gtmManager = gtmManagerProvider.get();
    instance.flightStatusManager = flightStatusManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check, so a null instance throws NullPointerException
   * on the assignment.
   */
  public static void injectGtmManager(FindByFlightNumberFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectFlightStatusManager(FindByFlightNumberFragment instance, Provider<FlightStatusManager> flightStatusManagerProvider) {
    instance.flightStatusManager = flightStatusManagerProvider.get();
  }
}
