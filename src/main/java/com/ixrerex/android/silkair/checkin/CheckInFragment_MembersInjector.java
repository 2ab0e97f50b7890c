/*
 * Fills a CheckInFragment's injected fields from four providers, including the GtmManager field it
 * inherits from TabsFragment. injectMembers sets the inherited field first through TabsFragment's
 * static helper, then the three fields CheckInFragment declares. The static helpers in this class
 * cover only those three fields, so setting GtmManager on its own goes through
 * TabsFragment_MembersInjector.
 */
package com.ixrerex.android.silkair.checkin;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckInFragment_MembersInjector implements MembersInjector<CheckInFragment> {

  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<TripManager> tripManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  public CheckInFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider,
      Provider<TripManager> tripManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    // Java asserts run only when assertions are enabled. Otherwise a null provider is stored and
    // fails with a NullPointerException at its first get inside injectMembers.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes the arguments in the same
   * order.
   */
  public static MembersInjector<CheckInFragment> create(Provider<GtmManager> gtmManagerProvider,
      Provider<TripManager> tripManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    return new CheckInFragment_MembersInjector(gtmManagerProvider, tripManagerProvider, closingComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(CheckInFragment instance) {
    // The null check comes before any provider is used, including the GtmManager provider handed
    // to the TabsFragment helper.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited field is set before the subclass fields. Its provider is passed to
    // TabsFragment's helper, which calls it, rather than being called here.
    TabsFragment_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
    // Each injectMembers call runs get again on every provider, so repeated injection replaces the
    // earlier values.
    instance.tripManager = tripManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * These static methods do not check instance for null. The provider's get runs before the
   * assignment throws NullPointerException for a null instance.
   */
  public static void injectTripManager(CheckInFragment instance,
      Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectClosingComponent(CheckInFragment instance,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(CheckInFragment instance,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
