/*
 * Dagger factory for the Ok3Client: get() fetches an OkHttpClient from its provider and passes it
 * to NetworkModule.provideOk3Client.
 */
package com.ixrerex.android.silkair.net;

import com.jakewharton.retrofit.Ok3Client;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOk3ClientFactory implements Factory<Ok3Client> {
  private final NetworkModule module;
  private final Provider<OkHttpClient> clientNewProvider;

  public NetworkModule_ProvideOk3ClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientNewProvider) {  
    assert module != null;
    this.module = module;
    assert clientNewProvider != null;
    this.clientNewProvider = clientNewProvider;
  }

  /**
   * Each call wraps whatever client the provider returns at that moment, and this class keeps no
   * instance. A null result from the module throws NullPointerException.
   */
  @Override public Ok3Client get() {  
    return Preconditions.checkNotNull(
        module.provideOk3Client(clientNewProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Ok3Client> create(
      NetworkModule module,
      Provider<OkHttpClient> clientNewProvider) {  
    return new NetworkModule_ProvideOk3ClientFactory(module, clientNewProvider);
  }
}
