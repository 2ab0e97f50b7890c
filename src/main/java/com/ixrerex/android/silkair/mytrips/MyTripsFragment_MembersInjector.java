/*
 * Fills the injected fields of a MyTripsFragment from five providers supplied at construction.
 * injectMembers first has TabsFragment_MembersInjector set the inherited GtmManager field. It then
 * calls get() on each remaining provider and assigns the result to the matching field. The static
 * inject methods set a single field in the same way. Providers are stored rather than resolved, so
 * every injection asks them again, and each provider decides whether to return a new or a shared
 * instance.
 */
package com.ixrerex.android.silkair.mytrips;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.MultiPaneComponent;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyTripsFragment_MembersInjector
    implements MembersInjector<MyTripsFragment> {

  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<TripManager> tripManagerProvider;
  private final Provider<MultiPaneComponent> multiPaneComponentProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  public MyTripsFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider,
      Provider<TripManager> tripManagerProvider,
      Provider<MultiPaneComponent> multiPaneComponentProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    // These checks run only with assertions enabled; otherwise a null provider is accepted here.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert multiPaneComponentProvider != null;
    this.multiPaneComponentProvider = multiPaneComponentProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  /**
   * Equivalent to the constructor, with arguments in the same order.
   */
  public static MembersInjector<MyTripsFragment> create(
      Provider<GtmManager> gtmManagerProvider,
      Provider<TripManager> tripManagerProvider,
      Provider<MultiPaneComponent> multiPaneComponentProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    return new MyTripsFragment_MembersInjector(gtmManagerProvider, tripManagerProvider,
        multiPaneComponentProvider, closingComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(MyTripsFragment instance) {
    // Rejects a null target before any provider is called, so no provider is used for a failed
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields declared in the superclass are set first, followed by the fragment's own fields.
    TabsFragment_MembersInjector.injectGtmManager(instance,
        gtmManagerProvider);
    // get() is called per injection, so separate fragments share an instance only if the provider
    // returns the same one.
    instance.tripManager = tripManagerProvider.get();
    instance.multiPaneComponent = multiPaneComponentProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * Sets only tripManager and leaves the other fields as they are.
   */
  public static void injectTripManager(MyTripsFragment instance,
      Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectMultiPaneComponent(MyTripsFragment instance,
      Provider<MultiPaneComponent> multiPaneComponentProvider) {
    instance.multiPaneComponent = multiPaneComponentProvider.get();
  }

  public static void injectClosingComponent(MyTripsFragment instance,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(MyTripsFragment instance,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
