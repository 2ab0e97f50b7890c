/*
 * Creates MilesExpiryManager instances for Dagger by taking a MilesExpiryApi from the stored
 * provider and passing it to the package-private constructor. get builds a new manager on every
 * call, so this factory by itself does not enforce the @Singleton scope.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MilesExpiryManager_Factory implements Factory<MilesExpiryManager> {
  private final Provider<MilesExpiryApi> milesExpiryApiProvider;

  public MilesExpiryManager_Factory(Provider<MilesExpiryApi> milesExpiryApiProvider) {  
    assert milesExpiryApiProvider != null;
    this.milesExpiryApiProvider = milesExpiryApiProvider;
  }

  @Override
  public MilesExpiryManager get() {  
    return new MilesExpiryManager(milesExpiryApiProvider.get());
  }

  public static Factory<MilesExpiryManager> create(Provider<MilesExpiryApi> milesExpiryApiProvider) {  
      return new MilesExpiryManager_Factory(milesExpiryApiProvider);
  }
}
