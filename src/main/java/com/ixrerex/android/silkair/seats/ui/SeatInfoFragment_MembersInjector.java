/*
 * Fills the injected fields of a SeatInfoFragment from four Providers. The constructor, or the
 * static create factory, takes one provider per dependency. injectMembers first fills the
 * inherited GtmManager through TabsFragment_MembersInjector, then fills seatInfoManager,
 * closingComponent and landLockComponent with one get() call each. The static inject methods each
 * set a single field from the provider they are given.
 */
package com.ixrerex.android.silkair.seats.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.seats.SeatInfoManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;
import com.ixrerex.android.silkair.ui.TabsFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeatInfoFragment_MembersInjector implements MembersInjector<SeatInfoFragment> {
  /**
   * Provider for a field declared on the TabsFragment superclass; it is passed on to that class's
   * injector rather than read here.
   */
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<SeatInfoManager> seatInfoManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;
  
  public SeatInfoFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider, Provider<SeatInfoManager> seatInfoManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
    // These checks run only when assertions are enabled; with assertions off, a null provider
    // shows up at its first get() in injectMembers.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert seatInfoManagerProvider != null;
    this.seatInfoManagerProvider = seatInfoManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert landLockComponentProvider != null;
    this.landLockComponentProvider = landLockComponentProvider;
  }

  public static MembersInjector<SeatInfoFragment> create(Provider<GtmManager> gtmManagerProvider, Provider<SeatInfoManager> seatInfoManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
      return new SeatInfoFragment_MembersInjector(gtmManagerProvider, seatInfoManagerProvider, closingComponentProvider, landLockComponentProvider);
  }

  @Override
  public void injectMembers(SeatInfoFragment instance) {  
    // A null instance is rejected with an explicit NullPointerException before any provider is
    // touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass field is filled before this class's fields. Each provider's get() is called
    // once per injection, so whether instances are shared is up to the providers.
    TabsFragment_MembersInjector.injectGtmManager(instance, gtmManagerProvider);
    instance.seatInfoManager = seatInfoManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.landLockComponent = landLockComponentProvider.get();
  }
  
  /**
   * Sets only seatInfoManager and calls get() on the provider at every call.
   */
  public static void injectSeatInfoManager(SeatInfoFragment instance, Provider<SeatInfoManager> seatInfoManagerProvider) {
    instance.seatInfoManager = seatInfoManagerProvider.get();
  }
  
  public static void injectClosingComponent(SeatInfoFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }
  
  public static void injectLandLockComponent(SeatInfoFragment instance, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    instance.landLockComponent = landLockComponentProvider.get();
  }
}
