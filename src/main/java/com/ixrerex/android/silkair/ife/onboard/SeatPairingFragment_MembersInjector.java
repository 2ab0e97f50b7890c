/*
 * Fills the five @Inject fields of a SeatPairingFragment from Dagger providers. The constructor,
 * or create, captures one provider per field. injectMembers then takes a value from each provider
 * and writes it straight into the fragment's package-visible fields. The static inject methods set
 * a single field each. The fragment's fields must therefore stay non-private, in this package and
 * with these names.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Scheduler;

public final class SeatPairingFragment_MembersInjector implements MembersInjector<SeatPairingFragment> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<SeatPairManager> seatPairingManagerProvider;
  private final Provider<UserStateManager> userStateManagerProvider;
  private final Provider<Scheduler> mainThreadSchedulerProvider;
  private final Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;

  public SeatPairingFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider, Provider<SeatPairManager> seatPairingManagerProvider, Provider<UserStateManager> userStateManagerProvider, Provider<Scheduler> mainThreadSchedulerProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
    // These asserts check only when assertions are enabled. Otherwise a null provider shows up as
    // a NullPointerException in injectMembers or in the matching static method.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert seatPairingManagerProvider != null;
    this.seatPairingManagerProvider = seatPairingManagerProvider;
    assert userStateManagerProvider != null;
    this.userStateManagerProvider = userStateManagerProvider;
    assert mainThreadSchedulerProvider != null;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
    assert landLockComponentProvider != null;
    this.landLockComponentProvider = landLockComponentProvider;
  }

  /**
   * Same as calling the constructor with these providers.
   */
  public static MembersInjector<SeatPairingFragment> create(Provider<GtmManager> gtmManagerProvider, Provider<SeatPairManager> seatPairingManagerProvider, Provider<UserStateManager> userStateManagerProvider, Provider<Scheduler> mainThreadSchedulerProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
      return new SeatPairingFragment_MembersInjector(gtmManagerProvider, seatPairingManagerProvider, userStateManagerProvider, mainThreadSchedulerProvider, landLockComponentProvider);
  }

  @Override
  public void injectMembers(SeatPairingFragment instance) {  
    // A null fragment fails at once, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order. Each get may build a new object or return a shared one,
    // depending on how that binding is scoped.
    instance.gtmManager = gtmManagerProvider.get();
    instance.seatPairingManager = seatPairingManagerProvider.get();
    instance.userStateManager = userStateManagerProvider.get();
    instance.mainThreadScheduler = mainThreadSchedulerProvider.get();
    instance.landLockComponent = landLockComponentProvider.get();
  }

  /**
   * Each static method asks its provider once and touches only its own field, leaving the other
   * four as they were.
   */
  public static void injectGtmManager(SeatPairingFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectSeatPairingManager(SeatPairingFragment instance, Provider<SeatPairManager> seatPairingManagerProvider) {
    instance.seatPairingManager = seatPairingManagerProvider.get();
  }

  public static void injectUserStateManager(SeatPairingFragment instance, Provider<UserStateManager> userStateManagerProvider) {
    instance.userStateManager = userStateManagerProvider.get();
  }

  public static void injectMainThreadScheduler(SeatPairingFragment instance, Provider<Scheduler> mainThreadSchedulerProvider) {
    instance.mainThreadScheduler = mainThreadSchedulerProvider.get();
  }

  public static void injectLandLockComponent(SeatPairingFragment instance, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    instance.landLockComponent = landLockComponentProvider.get();
  }
}
