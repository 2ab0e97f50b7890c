package com.ixrerex.android.silkair.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds TabsComponent for Dagger: each get() takes a GtmManager from the provider, constructs a
 * new component and runs the members injector on it.
 */
public final class TabsComponent_Factory implements Factory<TabsComponent> {
  private final MembersInjector<TabsComponent> tabsComponentMembersInjector;

  private final Provider<GtmManager> gtmManagerProvider;

  public TabsComponent_Factory(
      MembersInjector<TabsComponent> tabsComponentMembersInjector,
      Provider<GtmManager> gtmManagerProvider) {
    // These null checks run only when JVM assertions are enabled.
    assert tabsComponentMembersInjector != null;
    this.tabsComponentMembersInjector = tabsComponentMembersInjector;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  @Override
  public TabsComponent get() {
    return MembersInjectors.injectMembers(
        tabsComponentMembersInjector, new TabsComponent(gtmManagerProvider.get()));
  }

  public static Factory<TabsComponent> create(
      MembersInjector<TabsComponent> tabsComponentMembersInjector,
      Provider<GtmManager> gtmManagerProvider) {
    return new TabsComponent_Factory(tabsComponentMembersInjector, gtmManagerProvider);
  }
}
