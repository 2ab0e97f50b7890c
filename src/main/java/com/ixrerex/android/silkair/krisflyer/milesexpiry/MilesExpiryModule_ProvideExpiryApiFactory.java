/*
 * Adapts MilesExpiryModule.provideExpiryApi to Dagger's Factory interface: it keeps the module and
 * the provider for the "SIA" RestAdapter, and each get obtains an adapter and calls the module
 * method with it.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class MilesExpiryModule_ProvideExpiryApiFactory implements Factory<MilesExpiryApi> {
  private final MilesExpiryModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public MilesExpiryModule_ProvideExpiryApiFactory(MilesExpiryModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public MilesExpiryApi get() {  
    // A null from the module becomes a NullPointerException with this message, because the
    // provider method is not marked @Nullable.
    return Preconditions.checkNotNull(module.provideExpiryApi(siaRestAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MilesExpiryApi> create(MilesExpiryModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
      return new MilesExpiryModule_ProvideExpiryApiFactory(module, siaRestAdapterProvider);
  }
}
