/*
 * Makes DrawerClosingComponent instances for Dagger. It calls the package-visible no-argument
 * constructor and then applies the members injector. create() and the constructor both take that
 * injector, and each get() returns a new instance.
 */
package com.ixrerex.android.silkair.ui;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DrawerActivity_DrawerClosingComponent_Factory implements Factory<DrawerActivity.DrawerClosingComponent> {
  private final MembersInjector<DrawerActivity.DrawerClosingComponent> drawerClosingComponentMembersInjector;

  public DrawerActivity_DrawerClosingComponent_Factory(
      MembersInjector<DrawerActivity.DrawerClosingComponent> drawerClosingComponentMembersInjector) {  
    // The null check runs only when JVM assertions are enabled.
    assert drawerClosingComponentMembersInjector != null;
    this.drawerClosingComponentMembersInjector = drawerClosingComponentMembersInjector;
  }

  @Override
  public DrawerActivity.DrawerClosingComponent get() {  
    return MembersInjectors.injectMembers(drawerClosingComponentMembersInjector, new DrawerActivity.DrawerClosingComponent());  
  }

  public static Factory<DrawerActivity.DrawerClosingComponent> create(
      MembersInjector<DrawerActivity.DrawerClosingComponent> drawerClosingComponentMembersInjector) {  
    return new DrawerActivity_DrawerClosingComponent_Factory(drawerClosingComponentMembersInjector);  
  }
}
