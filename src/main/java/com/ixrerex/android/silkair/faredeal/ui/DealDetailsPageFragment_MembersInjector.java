/*
 * Dagger members injector for the deal page: it keeps one Provider per injected field, and
 * injectMembers pulls a value from each and writes it into the fragment's package-visible fields.
 * The static inject methods set a single field from a given provider.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DealDetailsPageFragment_MembersInjector implements MembersInjector<DealDetailsPageFragment> {
  private final Provider<DateFormatterProvider> formatProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<AirportManager> airportManagerProvider;

  public DealDetailsPageFragment_MembersInjector(
      Provider<DateFormatterProvider> formatProvider, 
      Provider<Picasso> picassoProvider, 
      Provider<AirportManager> airportManagerProvider) {
    // These asserts reject null providers only when the JVM runs with assertions enabled.
    assert formatProvider != null;
    this.formatProvider = formatProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
  }

  public static MembersInjector<DealDetailsPageFragment> create(
      Provider<DateFormatterProvider> formatProvider, 
      Provider<Picasso> picassoProvider, 
      Provider<AirportManager> airportManagerProvider) {
    return new DealDetailsPageFragment_MembersInjector(formatProvider, picassoProvider, airportManagerProvider);
  }

  @Override
  public void injectMembers(DealDetailsPageFragment instance) {
    // Fails fast on a null target, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, so they must stay non-private and in this package.
    instance.formatProvider = formatProvider.get();
    instance.picasso = picassoProvider.get();
    instance.airportManager = airportManagerProvider.get();
  }

  public static void injectFormatProvider(DealDetailsPageFragment instance, Provider<DateFormatterProvider> formatProvider) {
    instance.formatProvider = formatProvider.get();
  }

  public static void injectPicasso(DealDetailsPageFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectAirportManager(DealDetailsPageFragment instance, Provider<AirportManager> airportManagerProvider) {
    instance.airportManager = airportManagerProvider.get();
  }
}
