/*
 * Creates a DestGuideManager from a DestGuideApi and a DestGuideStorage, each taken from its own
 * provider when get runs.
 */
package com.ixrerex.android.silkair.destguide;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DestGuideManager_Factory implements Factory<DestGuideManager> {
  private final Provider<DestGuideApi> destGuideApiProvider;
  private final Provider<DestGuideStorage> destGuideStorageProvider;

  public DestGuideManager_Factory(Provider<DestGuideApi> destGuideApiProvider, Provider<DestGuideStorage> destGuideStorageProvider) {

    // These assert checks only take effect when assertions are enabled at runtime.
    assert destGuideApiProvider != null;
    this.destGuideApiProvider = destGuideApiProvider;
    assert destGuideStorageProvider != null;
    this.destGuideStorageProvider = destGuideStorageProvider;
  }

  @Override
  public DestGuideManager get() {
    // Every call constructs a new manager with fresh provider values; this factory keeps no
    // instance of its own.
    return new DestGuideManager(destGuideApiProvider.get(), destGuideStorageProvider.get());
  }

  public static Factory<DestGuideManager> create(Provider<DestGuideApi> destGuideApiProvider, Provider<DestGuideStorage> destGuideStorageProvider) {
    return new DestGuideManager_Factory(destGuideApiProvider, destGuideStorageProvider);
  }
}
