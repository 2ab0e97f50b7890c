/*
 * Builds a banner component from an injected Context and then lets Dagger fill its injected
 * members. Callers obtain it through create() or the constructor, and each get() call makes a new
 * instance.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DeprecationBannerComponent_Factory implements Factory<DeprecationBannerComponent> {
  private final MembersInjector<DeprecationBannerComponent> deprecationBannerComponentMembersInjector;
  private final Provider<Context> contextProvider;

  public DeprecationBannerComponent_Factory(
      MembersInjector<DeprecationBannerComponent> deprecationBannerComponentMembersInjector,
      Provider<Context> contextProvider) {  
    // These checks run only when JVM assertions are enabled, so a null argument is not rejected
    // otherwise.
    assert deprecationBannerComponentMembersInjector != null;
    this.deprecationBannerComponentMembersInjector = deprecationBannerComponentMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeprecationBannerComponent get() {  
    // Constructor injection comes first, supplying the Context. Field and method injection follows
    // on the finished object.
    return MembersInjectors.injectMembers(deprecationBannerComponentMembersInjector, new DeprecationBannerComponent(contextProvider.get()));  
  }

  public static Factory<DeprecationBannerComponent> create(
      MembersInjector<DeprecationBannerComponent> deprecationBannerComponentMembersInjector,
      Provider<Context> contextProvider) {  
    return new DeprecationBannerComponent_Factory(deprecationBannerComponentMembersInjector, contextProvider);  
  }
}
