/*
 * Creates UpdateInfoManager from a context provider and an API provider. Every get() pulls fresh
 * values from both providers and builds a new manager, so this factory itself never reuses an
 * instance.
 */
package com.ixrerex.android.silkair.forceupgrade;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateInfoManager_Factory implements Factory<UpdateInfoManager> {
  private final Provider<Context> contextProvider;
  private final Provider<UpdateInfoApi> updateInfoApiProvider;
  
  public UpdateInfoManager_Factory(Provider<Context> contextProvider, Provider<UpdateInfoApi> updateInfoApiProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider fails on the first
    // get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert updateInfoApiProvider != null;
    this.updateInfoApiProvider = updateInfoApiProvider;
  }

  @Override
  public UpdateInfoManager get() {  
    // Both dependencies are read at call time, not when the factory is constructed.
    return new UpdateInfoManager(contextProvider.get(), updateInfoApiProvider.get());
  }

  public static Factory<UpdateInfoManager> create(Provider<Context> contextProvider, Provider<UpdateInfoApi> updateInfoApiProvider) {  
    return new UpdateInfoManager_Factory(contextProvider, updateInfoApiProvider);
  }
}
