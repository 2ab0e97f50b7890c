/*
 * Fills the six injected fields of an IfeFragment from providers supplied at construction.
 * injectMembers sets all six fields at once, while the static helpers each set a single field from
 * a provider passed in.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.seatpairing.RemoteControlManager;
import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IfeFragment_MembersInjector implements MembersInjector<IfeFragment> {
  private final Provider<UserStateManager> userStateManagerProvider;
  private final Provider<SeatPairManager> seatPairManagerProvider;
  private final Provider<RemoteControlManager> remoteControlManagerProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  /**
   * Each assert runs only when Java assertions are enabled; otherwise a null provider is stored
   * and fails only when injection calls get on it.
   */
  public IfeFragment_MembersInjector(Provider<UserStateManager> userStateManagerProvider, Provider<SeatPairManager> seatPairManagerProvider, Provider<RemoteControlManager> remoteControlManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
    assert userStateManagerProvider != null;
    this.userStateManagerProvider = userStateManagerProvider;
    assert seatPairManagerProvider != null;
    this.seatPairManagerProvider = seatPairManagerProvider;
    assert remoteControlManagerProvider != null;
    this.remoteControlManagerProvider = remoteControlManagerProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert landLockComponentProvider != null;
    this.landLockComponentProvider = landLockComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  /**
   * Static factory that only forwards the six providers to the constructor.
   */
  public static MembersInjector<IfeFragment> create(Provider<UserStateManager> userStateManagerProvider, Provider<SeatPairManager> seatPairManagerProvider, Provider<RemoteControlManager> remoteControlManagerProvider, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {  
      return new IfeFragment_MembersInjector(userStateManagerProvider, seatPairManagerProvider, remoteControlManagerProvider, closingComponentProvider, landLockComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(IfeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userStateManager = userStateManagerProvider.get();
    instance.seatPairManager = seatPairManagerProvider.get();
    instance.remoteControlManager = remoteControlManagerProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.landLockComponent = landLockComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * Each helper sets one field from a single get on the given provider; unlike injectMembers, none
   * of them checks the instance for null.
   */
  public static void injectUserStateManager(IfeFragment instance, Provider<UserStateManager> userStateManagerProvider) {
    instance.userStateManager = userStateManagerProvider.get();
  }

  public static void injectSeatPairManager(IfeFragment instance, Provider<SeatPairManager> seatPairManagerProvider) {
    instance.seatPairManager = seatPairManagerProvider.get();
  }

  public static void injectRemoteControlManager(IfeFragment instance, Provider<RemoteControlManager> remoteControlManagerProvider) {
    instance.remoteControlManager = remoteControlManagerProvider.get();
  }

  public static void injectClosingComponent(IfeFragment instance, Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectLandLockComponent(IfeFragment instance, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    instance.landLockComponent = landLockComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(IfeFragment instance, Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
