/*
 * Builds MultiPaneComponent instances for injection. Each get call constructs one with a
 * GtmManager taken from the provider, then runs the members injector over it before returning it.
 */
package com.ixrerex.android.silkair.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class MultiPaneComponent_Factory implements Factory<MultiPaneComponent> {
  private final MembersInjector<MultiPaneComponent> multiPaneComponentMembersInjector;

  private final Provider<GtmManager> gtmManagerProvider;

  public MultiPaneComponent_Factory(
      MembersInjector<MultiPaneComponent> multiPaneComponentMembersInjector,
      Provider<GtmManager> gtmManagerProvider) {
    // These are Java asserts, active only when assertions are enabled; otherwise null arguments
    // are stored and fail at first use.
    assert multiPaneComponentMembersInjector != null;
    this.multiPaneComponentMembersInjector = multiPaneComponentMembersInjector;
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  @Override
  public MultiPaneComponent get() {
    // Constructor injection happens first, then member injection on the same object. A new
    // component is returned on every call, with nothing cached.
    return MembersInjectors.injectMembers(
        multiPaneComponentMembersInjector, new MultiPaneComponent(gtmManagerProvider.get()));
  }

  public static Factory<MultiPaneComponent> create(
      MembersInjector<MultiPaneComponent> multiPaneComponentMembersInjector,
      Provider<GtmManager> gtmManagerProvider) {
    return new MultiPaneComponent_Factory(multiPaneComponentMembersInjector, gtmManagerProvider);
  }
}
