/*
 * Fills six dependency fields of a FareDealsFragment from six providers held by this injector. The
 * providers are fixed at construction, and each injection pulls one fresh value per field from its
 * provider. That covers the deals manager, Picasso image loader, airport manager, drawer-closing
 * component, offline banner component and the data loader for a list of fare deals. The static
 * inject methods let a single field be set with its own provider, without building an injector.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.faredeal.FareDealsManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

/**
 * Keeps one provider per injectable field of FareDealsFragment; the fields are final, so the same
 * providers serve every fragment this injector touches.
 */
public final class FareDealsFragment_MembersInjector implements MembersInjector<FareDealsFragment> {
  private final Provider<FareDealsManager> dealsManagerProvider;

  private final Provider<Picasso> picassoProvider;

  private final Provider<AirportManager> airportManagerProvider;

  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;

  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  private final Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider;

  public FareDealsFragment_MembersInjector(
      Provider<FareDealsManager> dealsManagerProvider,
      Provider<Picasso> picassoProvider,
      Provider<AirportManager> airportManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider,
      Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and only fails later, at the get call inside injectMembers.
    assert dealsManagerProvider != null;
    this.dealsManagerProvider = dealsManagerProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
  }

  /**
   * Static factory that just forwards to the constructor, returning the injector under its
   * MembersInjector interface.
   */
  public static MembersInjector<FareDealsFragment> create(
      Provider<FareDealsManager> dealsManagerProvider,
      Provider<Picasso> picassoProvider,
      Provider<AirportManager> airportManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider,
      Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider) {
    return new FareDealsFragment_MembersInjector(
        dealsManagerProvider,
        picassoProvider,
        airportManagerProvider,
        closingComponentProvider,
        offlineBannerComponentProvider,
        dataLoadingComponentProvider);
  }

  /**
   * Fails fast on a null fragment before any provider is asked for a value. It then assigns the
   * six fields in a fixed order, calling get once per field. Whether two fragments share an object
   * depends on each provider: a provider that returns one cached instance hands the same object to
   * all of them. The fragment fields are written directly, so they must stay visible to this
   * package.
   */
  @Override
  public void injectMembers(FareDealsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dealsManager = dealsManagerProvider.get();
    instance.picasso = picassoProvider.get();
    instance.airportManager = airportManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }

  /**
   * Sets just the deals manager, leaving the other five fields untouched; unlike injectMembers it
   * does no null check on the fragment.
   */
  public static void injectDealsManager(
      FareDealsFragment instance, Provider<FareDealsManager> dealsManagerProvider) {
    instance.dealsManager = dealsManagerProvider.get();
  }

  public static void injectPicasso(
      FareDealsFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }

  public static void injectAirportManager(
      FareDealsFragment instance, Provider<AirportManager> airportManagerProvider) {
    instance.airportManager = airportManagerProvider.get();
  }

  public static void injectClosingComponent(
      FareDealsFragment instance,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(
      FareDealsFragment instance,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * Sets only the data loading component, typed for a list of fare deals, so the provider must
   * supply exactly that parameterised type.
   */
  public static void injectDataLoadingComponent(
      FareDealsFragment instance,
      Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
}
