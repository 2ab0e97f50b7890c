package com.ixrerex.android.silkair.krisflyer.milesclaim;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Provides MilesClaimApi by calling MilesClaimModule.provideMilesClaimApi with the RestAdapter
 * taken from its provider. A null result is not allowed through.
 */
public final class MilesClaimModule_ProvideMilesClaimApiFactory implements Factory<MilesClaimApi> {
  private final MilesClaimModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public MilesClaimModule_ProvideMilesClaimApiFactory(MilesClaimModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public MilesClaimApi get() {  
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so callers never receive a null API.
    return Preconditions.checkNotNull(
        module.provideMilesClaimApi(siaRestAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static factory method that simply wraps the constructor with the same two arguments.
   */
  public static Factory<MilesClaimApi> create(MilesClaimModule module, Provider<RestAdapter> siaRestAdapterProvider) {
    return new MilesClaimModule_ProvideMilesClaimApiFactory(module, siaRestAdapterProvider);
  }
}
