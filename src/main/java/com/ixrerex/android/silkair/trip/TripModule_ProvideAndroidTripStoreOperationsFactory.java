/*
 * Wraps TripModule.provideAndroidTripStoreOperations as a Dagger factory. On each get it reads the
 * context, HTTP client, Gson and identity client from their providers and passes them to the
 * module method. It rejects a null result.
 */
package com.ixrerex.android.silkair.trip;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;
import com.ixrerex.identity.auth.client.IdentityAuthClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class TripModule_ProvideAndroidTripStoreOperationsFactory implements Factory<AndroidTripStoreOperations> {
  private final TripModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OkHttpClient> ok3ClientProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<IdentityAuthClient> identityAuthClientProvider;

  public TripModule_ProvideAndroidTripStoreOperationsFactory(
      TripModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> ok3ClientProvider,
      Provider<Gson> gsonProvider,
      Provider<IdentityAuthClient> identityAuthClientProvider) {
    // These null checks run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ok3ClientProvider != null;
    this.ok3ClientProvider = ok3ClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert identityAuthClientProvider != null;
    this.identityAuthClientProvider = identityAuthClientProvider;
  }

  @Override
  public AndroidTripStoreOperations get() {
    // checkNotNull throws NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(
        module.provideAndroidTripStoreOperations(
            contextProvider.get(), ok3ClientProvider.get(), gsonProvider.get(), identityAuthClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that gives the same result as the public constructor.
   */
  public static Factory<AndroidTripStoreOperations> create(
      TripModule module,
      Provider<Context> contextProvider,
      Provider<OkHttpClient> ok3ClientProvider,
      Provider<Gson> gsonProvider,
      Provider<IdentityAuthClient> identityAuthClientProvider) {
    return new TripModule_ProvideAndroidTripStoreOperationsFactory(
        module, contextProvider, ok3ClientProvider, gsonProvider, identityAuthClientProvider);
  }
}
