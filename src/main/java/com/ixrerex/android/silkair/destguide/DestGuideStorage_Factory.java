/*
 * Builds a DestGuideStorage from a Context provider, then runs a members injector over it before
 * returning it. Any fields that injector sets are therefore filled on each new instance.
 */
package com.ixrerex.android.silkair.destguide;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DestGuideStorage_Factory implements Factory<DestGuideStorage> {
  private final MembersInjector<DestGuideStorage> destGuideStorageMembersInjector;
  private final Provider<Context> contextProvider;

  public DestGuideStorage_Factory(MembersInjector<DestGuideStorage> destGuideStorageMembersInjector, Provider<Context> contextProvider) {

    assert destGuideStorageMembersInjector != null;
    this.destGuideStorageMembersInjector = destGuideStorageMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DestGuideStorage get() {
    // The constructor runs first and the injector second; MembersInjectors.injectMembers returns
    // the same instance it was given.
    return MembersInjectors.injectMembers(destGuideStorageMembersInjector, new DestGuideStorage(contextProvider.get()));
  }

  public static Factory<DestGuideStorage> create(MembersInjector<DestGuideStorage> destGuideStorageMembersInjector, Provider<Context> contextProvider) {
    return new DestGuideStorage_Factory(destGuideStorageMembersInjector, contextProvider);
  }
}
