/*
 * Dagger members injector that sets the location provider field of an AirportSelectionFragment.
 * Each injection asks the Provider for a value, so any sharing is decided by the Provider.
 * injectMembers rejects a null fragment with a NullPointerException, while the static
 * injectLocationProvider has no such check.
 */
package com.ixrerex.android.silkair.airports;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AirportSelectionFragment_MembersInjector implements MembersInjector<AirportSelectionFragment> {
  private final Provider<LocationProvider> locationProvider;

  public AirportSelectionFragment_MembersInjector(Provider<LocationProvider> locationProvider) {  
    // The assert runs only when Java assertions are enabled.
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  public static MembersInjector<AirportSelectionFragment> create(Provider<LocationProvider> locationProvider) {  
      return new AirportSelectionFragment_MembersInjector(locationProvider);
  }

  @Override
  public void injectMembers(AirportSelectionFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.locationProvider = locationProvider.get();
  }

  public static void injectLocationProvider(AirportSelectionFragment instance, Provider<LocationProvider> locationProvider) {  
    instance.locationProvider = locationProvider.get();
  }
}
