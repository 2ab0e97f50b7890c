/*
 * Dagger factory for LandLockComponent. Each get call builds a new instance through its
 * package-private constructor, then runs the members injector on it before returning it. create is
 * the static entry point that wraps a members injector in a factory.
 */
package com.ixrerex.android.silkair.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ScreenOrientationActivity_LandLockComponent_Factory
    implements Factory<ScreenOrientationActivity.LandLockComponent>{

  private final MembersInjector<ScreenOrientationActivity.LandLockComponent>
      landLockComponentMembersInjector;

  public ScreenOrientationActivity_LandLockComponent_Factory(
      MembersInjector<ScreenOrientationActivity.LandLockComponent>
          landLockComponentMembersInjector) {
    // This null check runs only when the JVM has assertions enabled.
    assert landLockComponentMembersInjector != null;
    this.landLockComponentMembersInjector = landLockComponentMembersInjector;
  }

  @Override
  public ScreenOrientationActivity.LandLockComponent get() {
    return MembersInjectors.injectMembers(
        landLockComponentMembersInjector, new ScreenOrientationActivity.LandLockComponent());
  }

  public static Factory<ScreenOrientationActivity.LandLockComponent> create(
      MembersInjector<ScreenOrientationActivity.LandLockComponent>
          landLockComponentMembersInjector) {
    return new ScreenOrientationActivity_LandLockComponent_Factory(landLockComponentMembersInjector);
  }
}
