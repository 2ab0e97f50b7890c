/*
 * Dagger factory for PortraitLockComponent. Each get call builds a new instance through its
 * package-private constructor, then runs the members injector on it before returning it. create is
 * the static entry point that wraps a members injector in a new factory.
 */
package com.ixrerex.android.silkair.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ScreenOrientationActivity_PortraitLockComponent_Factory
    implements Factory<ScreenOrientationActivity.PortraitLockComponent>{

  private final MembersInjector<ScreenOrientationActivity.PortraitLockComponent>
      portraitLockComponentMembersInjector;

  public ScreenOrientationActivity_PortraitLockComponent_Factory(
      MembersInjector<ScreenOrientationActivity.PortraitLockComponent>
          portraitLockComponentMembersInjector) {
    // This null check runs only when the JVM has assertions enabled.
    assert portraitLockComponentMembersInjector != null;
    this.portraitLockComponentMembersInjector = portraitLockComponentMembersInjector;
  }

  @Override
  public ScreenOrientationActivity.PortraitLockComponent get() {
    return MembersInjectors.injectMembers(
        portraitLockComponentMembersInjector,
        new ScreenOrientationActivity.PortraitLockComponent());
  }

  public static Factory<ScreenOrientationActivity.PortraitLockComponent> create(
      MembersInjector<ScreenOrientationActivity.PortraitLockComponent>
          portraitLockComponentMembersInjector) {
    return new ScreenOrientationActivity_PortraitLockComponent_Factory(
        portraitLockComponentMembersInjector);
  }
}
