/*
 * Wraps DestGuideModule.provideDestGuideApi as a factory. On get, it fetches the RestAdapter from
 * its provider, passes it to the module and returns the resulting API.
 */
package com.ixrerex.android.silkair.destguide;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class DestGuideModule_ProvideDestGuideApiFactory implements Factory<DestGuideApi> {
  private final DestGuideModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public DestGuideModule_ProvideDestGuideApiFactory(DestGuideModule module, Provider<RestAdapter> siaRestAdapterProvider) {

    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public DestGuideApi get() {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // handed to the injection site.
    return Preconditions.checkNotNull(
        module.provideDestGuideApi(siaRestAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DestGuideApi> create(DestGuideModule module, Provider<RestAdapter> siaRestAdapterProvider) {
    return new DestGuideModule_ProvideDestGuideApiFactory(module, siaRestAdapterProvider);
  }
}
