/*
 * Wraps TripModule.provideTripApi as a Dagger factory. On each get it passes the provider's
 * RestAdapter to the module, and it throws NullPointerException if the module returns null.
 */
package com.ixrerex.android.silkair.trip;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class TripModule_ProvideTripApiFactory implements Factory<TripApi> {
  private final TripModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public TripModule_ProvideTripApiFactory(
      TripModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public TripApi get() {
    return Preconditions.checkNotNull(
        module.provideTripApi(siaRestAdapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TripApi> create(
      TripModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {
    return new TripModule_ProvideTripApiFactory(module, siaRestAdapterProvider);
  }
}
