/*
 * Fills the three injected fields of TripFragment from providers given at construction. create
 * builds an injector around the providers, injectMembers sets all three fields on one fragment,
 * and each static inject method sets one field from a provider passed in. Every assignment calls
 * the provider's get at the moment of injection, so each call of injectMembers asks each provider
 * again.
 */
package com.ixrerex.android.silkair.home;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripFragment_MembersInjector implements MembersInjector<TripFragment> {
  private final Provider<TripManager> tripManagerProvider;
  private final Provider<AirportManager> airportManagerProvider;
  private final Provider<Picasso> picassoProvider;

  public TripFragment_MembersInjector(
      Provider<TripManager> tripManagerProvider,
      Provider<AirportManager> airportManagerProvider,
      Provider<Picasso> picassoProvider) {  
    // These asserts check the providers only when the JVM runs with assertions enabled. Otherwise
    // a null provider fails later, when injection calls get.
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<TripFragment> create(
      Provider<TripManager> tripManagerProvider,
      Provider<AirportManager> airportManagerProvider,
      Provider<Picasso> picassoProvider) {  
    return new TripFragment_MembersInjector(tripManagerProvider, airportManagerProvider, picassoProvider);
  }

  @Override
  public void injectMembers(TripFragment instance) {  
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // These direct field writes depend on the fields being non-private and in the same package as
    // this class.
    instance.tripManager = tripManagerProvider.get();  
    instance.airportManager = airportManagerProvider.get();  
    instance.picasso = picassoProvider.get();  
  }

  public static void injectTripManager(TripFragment instance, Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectAirportManager(TripFragment instance, Provider<AirportManager> airportManagerProvider) {
    instance.airportManager = airportManagerProvider.get();
  }

  public static void injectPicasso(TripFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
}
