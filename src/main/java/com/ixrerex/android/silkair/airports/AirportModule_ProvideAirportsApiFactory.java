/*
 * Produces AirportsApi on each get by passing the RestAdapter its provider currently supplies to
 * the module's provider method, failing fast on a null result.
 */
package com.ixrerex.android.silkair.airports;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class AirportModule_ProvideAirportsApiFactory implements Factory<AirportsApi> {
  private final AirportModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public AirportModule_ProvideAirportsApiFactory(
      AirportModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public AirportsApi get() {  
    // The adapter provider is read on every call; a null AirportsApi from the module raises
    // NullPointerException here instead of later.
    return Preconditions.checkNotNull(
        module.provideAirportsApi(siaRestAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AirportsApi> create(
      AirportModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new AirportModule_ProvideAirportsApiFactory(module, siaRestAdapterProvider);
  }
}
