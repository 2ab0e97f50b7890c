/*
 * Wraps GroundIfeModule.provideGroundApi as a Factory. Each get() asks the RestAdapter provider
 * for an adapter and passes it to the module method.
 */
package com.ixrerex.android.silkair.ife.ground;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class GroundIfeModule_ProvideGroundApiFactory implements Factory<GroundApi> {
  private final GroundIfeModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public GroundIfeModule_ProvideGroundApiFactory(GroundIfeModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override 
  public GroundApi get() {  
    // Rejects a null GroundApi with the given message, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideGroundApi(siaRestAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GroundApi> create(GroundIfeModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new GroundIfeModule_ProvideGroundApiFactory(module, siaRestAdapterProvider);
  }
}
