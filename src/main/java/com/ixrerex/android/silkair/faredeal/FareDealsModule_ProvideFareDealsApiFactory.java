/*
 * Supplies FareDealsApi by passing the provider's RestAdapter to
 * FareDealsModule.provideFareDealsApi. Each get() asks the provider for an adapter and calls the
 * module again, and create() wraps the constructor.
 */
package com.ixrerex.android.silkair.faredeal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class FareDealsModule_ProvideFareDealsApiFactory implements Factory<FareDealsApi> {
  private final FareDealsModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public FareDealsModule_ProvideFareDealsApiFactory(
      FareDealsModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public FareDealsApi get() {  
    // A null from the module is rejected here with the message below, so dependents never receive
    // it.
    return Preconditions.checkNotNull(
        module.provideFareDealsApi(siaRestAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FareDealsApi> create(
      FareDealsModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    return new FareDealsModule_ProvideFareDealsApiFactory(module, siaRestAdapterProvider);
  }
}
