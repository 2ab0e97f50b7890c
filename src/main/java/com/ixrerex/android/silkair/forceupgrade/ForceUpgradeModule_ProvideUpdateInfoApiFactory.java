/*
 * Builds UpdateInfoApi by passing the RestAdapter from its provider to ForceUpgradeModule. Each
 * get() asks the module again, and this class keeps no instance of its own.
 */
package com.ixrerex.android.silkair.forceupgrade;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class ForceUpgradeModule_ProvideUpdateInfoApiFactory implements Factory<UpdateInfoApi> {
  private final ForceUpgradeModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;
  
  public ForceUpgradeModule_ProvideUpdateInfoApiFactory(ForceUpgradeModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    // Null checks here apply only with assertions enabled.
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public UpdateInfoApi get() {  
    // A null from the module is not returned; it becomes a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(module.provideUpdateInfoApi(siaRestAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpdateInfoApi> create(ForceUpgradeModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new ForceUpgradeModule_ProvideUpdateInfoApiFactory(module, siaRestAdapterProvider);
  }
}
