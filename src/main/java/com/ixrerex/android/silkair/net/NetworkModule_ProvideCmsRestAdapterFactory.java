/*
 * Dagger factory that yields the CMS RestAdapter. The constructor stores the module and three
 * providers; get() pulls a Context, Ok3Client and Gson from them and delegates to
 * NetworkModule.provideCmsRestAdapter.
 */
package com.ixrerex.android.silkair.net;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.retrofit.Ok3Client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class NetworkModule_ProvideCmsRestAdapterFactory implements Factory<RestAdapter> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Ok3Client> ok3ClientProvider;
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideCmsRestAdapterFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Ok3Client> ok3ClientProvider,
      Provider<Gson> gsonProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ok3ClientProvider != null;
    this.ok3ClientProvider = ok3ClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Every call invokes the module again and builds a new adapter, since this class caches nothing.
   * A null result throws NullPointerException with the message below.
   */
  @Override public RestAdapter get() {  
    return Preconditions.checkNotNull(
        module.provideCmsRestAdapter(contextProvider.get(), ok3ClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestAdapter> create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<Ok3Client> ok3ClientProvider,
      Provider<Gson> gsonProvider) {  
    return new NetworkModule_ProvideCmsRestAdapterFactory(module, contextProvider, ok3ClientProvider, gsonProvider);
  }
}
