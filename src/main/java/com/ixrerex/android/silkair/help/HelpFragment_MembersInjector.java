/*
 * Copies a GtmManager, a drawer-closing component and an offline-banner component into a
 * HelpFragment's package-private fields, taking each from its own Provider at injection time. The
 * constructor or create stores the three providers. injectMembers then sets all three fields in
 * one pass, while each static inject method sets a single field from a provider passed in.
 */
package com.ixrerex.android.silkair.help;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpFragment_MembersInjector implements MembersInjector<HelpFragment> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  public HelpFragment_MembersInjector(
      Provider<GtmManager> gtmManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    // These asserts reject null providers only when Java assertions are enabled; otherwise a null
    // provider fails later, when get() is called on it.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  public static MembersInjector<HelpFragment> create(
      Provider<GtmManager> gtmManagerProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    return new HelpFragment_MembersInjector(
        gtmManagerProvider, closingComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(HelpFragment instance) {
    // A null fragment is refused with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on every injection, so whether two fragments share one object depends
    // on the provider's scope.
    instance.gtmManager = gtmManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  public static void injectGtmManager(
      HelpFragment instance, Provider<GtmManager> gtmManagerProvider) {
    // Unlike injectMembers, this method has no null check on instance, so a null fragment fails on
    // the field write.
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectClosingComponent(
      HelpFragment instance,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(
      HelpFragment instance,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
