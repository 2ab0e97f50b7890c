/*
 * Dagger factory for the configured OkHttpClient: get() obtains an OkHttpInterceptor from its
 * provider and hands it to NetworkModule.provideOkHttpClient.
 */
package com.ixrerex.android.silkair.net;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<OkHttpInterceptor> okHttpInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(
      NetworkModule module,
      Provider<OkHttpInterceptor> okHttpInterceptorProvider) {  
    assert module != null;
    this.module = module;
    assert okHttpInterceptorProvider != null;
    this.okHttpInterceptorProvider = okHttpInterceptorProvider;
  }

  /**
   * Each call builds a new client from the module's base client, and this class keeps no instance.
   * A null result from the module throws NullPointerException with the message below.
   */
  @Override public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(okHttpInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<OkHttpInterceptor> okHttpInterceptorProvider) {  
    return new NetworkModule_ProvideOkHttpClientFactory(module, okHttpInterceptorProvider);
  }
}
