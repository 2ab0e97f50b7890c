/*
 * Writes seven dependencies into a SearchFragment: date formatting, trips, login, analytics,
 * airports, drawer closing and the offline banner. Each comes from its own Provider, kept by the
 * constructor or create. injectMembers asks each provider for a value and assigns it straight to
 * the fragment's field, so those fields must stay visible from this package. The static inject
 * methods cover one field each, for callers that hold a provider.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Despite the shared name, this is a Provider wrapping a DateFormatterProvider. The fragment's
   * dateFormatterProvider field receives the unwrapped DateFormatterProvider returned by get().
   */
  private final Provider<DateFormatterProvider> dateFormatterProvider;
  private final Provider<TripManager> tripManagerProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<AirportManager> airportManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  /**
   * These asserts only run when Java assertions are enabled. With them off, a null provider is
   * stored and throws NullPointerException at its first get().
   */
  public SearchFragment_MembersInjector(Provider<DateFormatterProvider> dateFormatterProvider, Provider<TripManager> tripManagerProvider, Provider<LoginManager> loginManagerProvider, Provider<GtmManager> gtmManagerProvider, Provider<AirportManager> airportManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  /**
   * Builds a new injector on each call from the seven providers, in the same order as the
   * constructor.
   */
  public static MembersInjector<SearchFragment> create(Provider<DateFormatterProvider> dateFormatterProvider, Provider<TripManager> tripManagerProvider, Provider<LoginManager> loginManagerProvider, Provider<GtmManager> gtmManagerProvider, Provider<AirportManager> airportManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
      return new SearchFragment_MembersInjector(dateFormatterProvider, tripManagerProvider, loginManagerProvider, gtmManagerProvider, airportManagerProvider, closingComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {  
    // The null check comes before any provider is asked, so a missing target fetches no
    // dependencies.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One get() per provider on each call, in field order. Whether repeated injections share
    // instances depends on each provider's binding.
    instance.dateFormatterProvider = dateFormatterProvider.get();
    instance.tripManager = tripManagerProvider.get();
    instance.loginManager = loginManagerProvider.get();
    instance.gtmManager = gtmManagerProvider.get();
    instance.airportManager = airportManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * Neither argument is checked; a null instance or provider throws NullPointerException.
   */
  public static void injectDateFormatterProvider(SearchFragment instance, Provider<DateFormatterProvider> dateFormatterProvider) {
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }

  public static void injectTripManager(SearchFragment instance, Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectLoginManager(SearchFragment instance, Provider<LoginManager> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }

  public static void injectGtmManager(SearchFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectAirportManager(SearchFragment instance, Provider<AirportManager> airportManagerProvider) {
    instance.airportManager = airportManagerProvider.get();
  }

  /**
   * Like the other single-field methods, this replaces only the drawer closing component and
   * leaves the other six fields as they are.
   */
  public static void injectClosingComponent(SearchFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(SearchFragment instance, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
