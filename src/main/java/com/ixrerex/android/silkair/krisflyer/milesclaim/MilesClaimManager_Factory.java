/*
 * Builds MilesClaimManager instances by passing the MilesClaimApi from its provider into the
 * constructor.
 */
package com.ixrerex.android.silkair.krisflyer.milesclaim;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MilesClaimManager_Factory implements Factory<MilesClaimManager> {
  private final Provider<MilesClaimApi> milesClaimApiProvider;

  public MilesClaimManager_Factory(Provider<MilesClaimApi> milesClaimApiProvider) {  
    assert milesClaimApiProvider != null;
    this.milesClaimApiProvider = milesClaimApiProvider;
  }

  @Override
  public MilesClaimManager get() {
    // Each call creates a new manager; any reuse as a singleton has to happen in whatever holds
    // this factory.
    return new MilesClaimManager(milesClaimApiProvider.get());
  }

  public static Factory<MilesClaimManager> create(Provider<MilesClaimApi> milesClaimApiProvider) {
    return new MilesClaimManager_Factory(milesClaimApiProvider);
  }
}
