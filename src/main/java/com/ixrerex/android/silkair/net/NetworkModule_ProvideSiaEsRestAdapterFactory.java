/*
 * Dagger factory for the SIA_EXECUTION_SERVICE RestAdapter. Unlike the other adapter factories
 * here, it also holds an ExecutorService provider. get() passes a Context, an executor, an
 * Ok3Client and a Gson, in that order, to NetworkModule.provideSiaEsRestAdapter.
 */
package com.ixrerex.android.silkair.net;

import android.content.Context;

import com.google.gson.Gson;
import com.jakewharton.retrofit.Ok3Client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class NetworkModule_ProvideSiaEsRestAdapterFactory implements Factory<RestAdapter> {
  private final NetworkModule module;
  private final Provider<Context> contextProvider;
  /**
   * Supplies the executor that the built adapter uses for both HTTP calls and callbacks.
   */
  private final Provider<ExecutorService> executorServiceProvider;
  private final Provider<Ok3Client> ok3ClientProvider;
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideSiaEsRestAdapterFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<Ok3Client> ok3ClientProvider,
      Provider<Gson> gsonProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorServiceProvider != null;
    this.executorServiceProvider = executorServiceProvider;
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
        module.provideSiaEsRestAdapter(contextProvider.get(), executorServiceProvider.get(), ok3ClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RestAdapter> create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<Ok3Client> ok3ClientProvider,
      Provider<Gson> gsonProvider) {  
    return new NetworkModule_ProvideSiaEsRestAdapterFactory(module, contextProvider, executorServiceProvider, ok3ClientProvider, gsonProvider);
  }
}
