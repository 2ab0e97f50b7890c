/*
 * Sets WelcomeFragment's single @Inject field, landLockComponent, from a Dagger provider. It does
 * this either through injectMembers on an instance made by create, or through the static
 * injectLandLockComponent.
 */
package com.ixrerex.android.silkair.ife.onboard;

import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WelcomeFragment_MembersInjector implements MembersInjector<WelcomeFragment> {
  private final Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider;

  public WelcomeFragment_MembersInjector(Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
    assert landLockComponentProvider != null;
    this.landLockComponentProvider = landLockComponentProvider;
  }

  public static MembersInjector<WelcomeFragment> create(Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {  
      return new WelcomeFragment_MembersInjector(landLockComponentProvider);
  }

  @Override
  public void injectMembers(WelcomeFragment instance) {  
    // A null fragment throws a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so every fragment gets whatever its binding's scope
    // hands out.
    instance.landLockComponent = landLockComponentProvider.get();
  }

  public static void injectLandLockComponent(WelcomeFragment instance, Provider<ScreenOrientationActivity.LandLockComponent> landLockComponentProvider) {
    instance.landLockComponent = landLockComponentProvider.get();
  }
}
