/*
 * Fills the five injected fields of DestinationDetailsFragment from Dagger providers. An instance
 * is made through the constructor or create with one Provider per dependency, and injectMembers is
 * then called on each fragment. Every call asks each provider again, so whether fragments share
 * instances depends on the providers. The static inject methods each set a single field from a
 * given provider.
 */
package com.ixrerex.android.silkair.destguide.ui;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.destguide.DestGuideManager;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the fragment's package-private fields directly, so it has to live in the fragment's
 * package.
 */
public final class DestinationDetailsFragment_MembersInjector implements MembersInjector<DestinationDetailsFragment> {
  private final Provider<AirportManager> airportManagerProvider;
  private final Provider<DateFormatterProvider> dateFormatterProvider;
  private final Provider<DestGuideManager> destGuideManagerProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;

  /**
   * The asserts reject null providers only when assertions are enabled with -ea; otherwise a null
   * provider fails later, inside injectMembers.
   */
  public DestinationDetailsFragment_MembersInjector(Provider<AirportManager> airportManagerProvider, Provider<DateFormatterProvider> dateFormatterProvider, Provider<DestGuideManager> destGuideManagerProvider, Provider<Picasso> picassoProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
    assert destGuideManagerProvider != null;
    this.destGuideManagerProvider = destGuideManagerProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert landLockComponentProvider != null;
    this.landLockComponentProvider = landLockComponentProvider;
  }

  public static MembersInjector<DestinationDetailsFragment> create(Provider<AirportManager> airportManagerProvider, Provider<DateFormatterProvider> dateFormatterProvider, Provider<DestGuideManager> destGuideManagerProvider, Provider<Picasso> picassoProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
      return new DestinationDetailsFragment_MembersInjector(airportManagerProvider, dateFormatterProvider, destGuideManagerProvider, picassoProvider, landLockComponentProvider);
  }

  @Override
  public void injectMembers(DestinationDetailsFragment instance) {  
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order, so a provider that throws leaves the fields after it
    // unset.
    instance.airportManager = airportManagerProvider.get();
    instance.dateFormatterProvider = dateFormatterProvider.get();
    instance.destGuideManager = destGuideManagerProvider.get();
    instance.picasso = picassoProvider.get();
    instance.landLockComponent = landLockComponentProvider.get();
  }

  /**
   * Each static helper sets one field and calls its provider once per call.
   */
  public static void injectAirportManager(DestinationDetailsFragment instance, Provider<AirportManager> airportManagerProvider) {  
    instance.airportManager = airportManagerProvider.get();
  }

  public static void injectDateFormatterProvider(DestinationDetailsFragment instance, Provider<DateFormatterProvider> dateFormatterProvider) {  
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }

  public static void injectDestGuideManager(DestinationDetailsFragment instance, Provider<DestGuideManager> destGuideManagerProvider) {  
    instance.destGuideManager = destGuideManagerProvider.get();
  }

  public static void injectPicasso(DestinationDetailsFragment instance, Provider<Picasso> picassoProvider) {  
    instance.picasso = picassoProvider.get();
  }

  public static void injectLandLockComponent(DestinationDetailsFragment instance, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
    instance.landLockComponent = landLockComponentProvider.get();
  }
}
