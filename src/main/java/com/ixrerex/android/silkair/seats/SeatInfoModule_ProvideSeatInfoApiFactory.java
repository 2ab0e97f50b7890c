/*
 * Supplies SeatProductApi by passing the RestAdapter from its provider to
 * SeatInfoModule.provideSeatInfoApi; each get call asks the provider again and repeats the module
 * call, so any caching lies with the caller.
 */
package com.ixrerex.android.silkair.seats;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class SeatInfoModule_ProvideSeatInfoApiFactory implements Factory<SeatProductApi> {
  private final SeatInfoModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public SeatInfoModule_ProvideSeatInfoApiFactory(SeatInfoModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public SeatProductApi get() {  
    // A null from the module method throws a NullPointerException with this message here, so it
    // never reaches a field that is injected.
    return Preconditions.checkNotNull(
        module.provideSeatInfoApi(siaRestAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SeatProductApi> create(SeatInfoModule module, Provider<RestAdapter> siaRestAdapterProvider) {
    return new SeatInfoModule_ProvideSeatInfoApiFactory(module, siaRestAdapterProvider);
  }
}
