/*
 * Dagger factory that obtains a FaqApi on each get call by passing the RestAdapter from its
 * provider to FaqModule.provideFaqApi. The asserts reject a null module or provider only when Java
 * assertions are enabled.
 */
package com.ixrerex.android.silkair.faq;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class FaqModule_ProvideFaqApiFactory implements Factory<FaqApi> {
  private final FaqModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public FaqModule_ProvideFaqApiFactory(FaqModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public FaqApi get() {  
    // If the module returns null, this throws NullPointerException with the given message instead
    // of passing null on to dependents.
    return Preconditions.checkNotNull(
        module.provideFaqApi(siaRestAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FaqApi> create(FaqModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new FaqModule_ProvideFaqApiFactory(module, siaRestAdapterProvider);
  }
}
