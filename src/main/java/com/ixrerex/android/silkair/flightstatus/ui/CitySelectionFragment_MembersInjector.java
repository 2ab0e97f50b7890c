/*
 * Fills the two injected fields of CitySelectionFragment from Dagger providers. The constructor,
 * or create, keeps the providers. injectMembers asks each provider for a value at the moment of
 * injection, while the two static methods each set a single field on their own.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CitySelectionFragment_MembersInjector implements MembersInjector<CitySelectionFragment> {
  private final Provider<FlightStatusManager> flightStatusManagerProvider;
  private final Provider<DateFormatterProvider> dateFormatterProvider;

  public CitySelectionFragment_MembersInjector(
      Provider<FlightStatusManager> flightStatusManagerProvider,
      Provider<DateFormatterProvider> dateFormatterProvider) {  
    // These asserts run only when the VM has assertions enabled. Otherwise null providers are
    // accepted here and fail later at injectMembers.
    assert flightStatusManagerProvider != null;
    this.flightStatusManagerProvider = flightStatusManagerProvider;
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static MembersInjector<CitySelectionFragment> create(
      Provider<FlightStatusManager> flightStatusManagerProvider,
      Provider<DateFormatterProvider> dateFormatterProvider) {  
    return new CitySelectionFragment_MembersInjector(flightStatusManagerProvider, dateFormatterProvider);
  }

  @Override
  public void injectMembers(CitySelectionFragment instance) {  
    // A null fragment is rejected with an explicit message rather than failing on the first field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether the fragment receives a new or a shared
    // instance depends on the provider.
    instance.flightStatusManager = flightStatusManagerProvider.get();
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }

  public static void injectFlightStatusManager(CitySelectionFragment instance,
      Provider<FlightStatusManager> flightStatusManagerProvider) {  
    instance.flightStatusManager = flightStatusManagerProvider.get();
  }

  public static void injectDateFormatterProvider(CitySelectionFragment instance,
      Provider<DateFormatterProvider> dateFormatterProvider) {  
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }
}
