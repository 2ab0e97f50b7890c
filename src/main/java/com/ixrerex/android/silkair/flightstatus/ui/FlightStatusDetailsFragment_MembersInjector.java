/*
 * Fills the FlightStatusManager and DateFormatterProvider fields of a FlightStatusDetailsFragment
 * through Dagger providers. The field dateFormatterProvider here is a Provider of
 * DateFormatterProvider, and injectMembers calls get() on it, then writes the result into the
 * fragment's own field of the same name. Both fields are package-visible on the fragment, which is
 * how these writes reach them. The static methods set one field each from a provider passed in.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.flightstatus.FlightStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightStatusDetailsFragment_MembersInjector implements MembersInjector<FlightStatusDetailsFragment> {
  private final Provider<FlightStatusManager> flightStatusManagerProvider;
  private final Provider<DateFormatterProvider> dateFormatterProvider;
  
  public FlightStatusDetailsFragment_MembersInjector(Provider<FlightStatusManager> flightStatusManagerProvider, Provider<DateFormatterProvider> dateFormatterProvider) {  
    // These asserts only run when the JVM has assertions enabled, so a null provider can be stored
    // and fail later at get().
    assert flightStatusManagerProvider != null;
    this.flightStatusManagerProvider = flightStatusManagerProvider;
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static MembersInjector<FlightStatusDetailsFragment> create(Provider<FlightStatusManager> flightStatusManagerProvider, Provider<DateFormatterProvider> dateFormatterProvider) {  
    return new FlightStatusDetailsFragment_MembersInjector(flightStatusManagerProvider, dateFormatterProvider);
  }

  @Override
  public void injectMembers(FlightStatusDetailsFragment instance) {  
    // A null fragment is refused before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.flightStatusManager = flightStatusManagerProvider.get();
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }

  public static void injectFlightStatusManager(FlightStatusDetailsFragment instance, Provider<FlightStatusManager> flightStatusManagerProvider) {
    instance.flightStatusManager = flightStatusManagerProvider.get();
  }

  /**
   * Takes the Provider and stores the value from its get(), not the Provider itself, and does no
   * null check on the instance.
   */
  public static void injectDateFormatterProvider(FlightStatusDetailsFragment instance, Provider<DateFormatterProvider> dateFormatterProvider) {
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }
}
