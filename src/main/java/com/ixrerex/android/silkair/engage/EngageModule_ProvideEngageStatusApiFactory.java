/*
 * Dagger factory that asks EngageModule for the status API on each get call, passing in the
 * RestAdapter taken from its provider. A null result from the module becomes an exception carrying
 * the given message. The asserts check the constructor arguments only when assertions are enabled.
 */
package com.ixrerex.android.silkair.engage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class EngageModule_ProvideEngageStatusApiFactory implements Factory<EngageStatusApi> {
  private final EngageModule module;
  private final Provider<RestAdapter> engageRestAdapterProvider;

  public EngageModule_ProvideEngageStatusApiFactory(
      EngageModule module,
      Provider<RestAdapter> engageRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert engageRestAdapterProvider != null;
    this.engageRestAdapterProvider = engageRestAdapterProvider;
  }

  @Override
  public EngageStatusApi get() {    
    return Preconditions.checkNotNull(
        module.provideEngageStatusApi(engageRestAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EngageStatusApi> create(
      EngageModule module,
      Provider<RestAdapter> engageRestAdapterProvider) {  
    return new EngageModule_ProvideEngageStatusApiFactory(module, engageRestAdapterProvider);
  }
}
