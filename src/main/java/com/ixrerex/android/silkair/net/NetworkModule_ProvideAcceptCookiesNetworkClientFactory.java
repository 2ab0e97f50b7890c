/*
 * Supplies the module's cookie-accepting OkHttpClient to Dagger. Each get() calls
 * provideAcceptCookiesNetworkClient again and throws NullPointerException with the given message
 * if it returns null.
 */
package com.ixrerex.android.silkair.net;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideAcceptCookiesNetworkClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideAcceptCookiesNetworkClientFactory(NetworkModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override public OkHttpClient get() {  
    return Preconditions.checkNotNull(
        module.provideAcceptCookiesNetworkClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call wraps the module in a new factory.
   */
  public static Factory<OkHttpClient> create(NetworkModule module) {  
    return new NetworkModule_ProvideAcceptCookiesNetworkClientFactory(module);
  }
}
