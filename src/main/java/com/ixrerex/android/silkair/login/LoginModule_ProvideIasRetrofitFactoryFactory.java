/*
 * Supplies an IasRetrofitFactory by resolving a Context, an OkHttpClient and a Gson instance and
 * passing them to LoginModule.provideIasRetrofitFactory. That method reads the endpoint and tenant
 * strings from the Context. Each get() repeats the resolution and delegates again.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import com.google.gson.Gson;
import com.ixrerex.android.identity.auth.client.network.IasRetrofitFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LoginModule_ProvideIasRetrofitFactoryFactory
    implements Factory<IasRetrofitFactory> {
  private final LoginModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> ok3ClientProvider;

  private final Provider<Gson> gsonProvider;

  public LoginModule_ProvideIasRetrofitFactoryFactory(
      LoginModule module, 
      Provider<Context> contextProvider,
      Provider<OkHttpClient> ok3ClientProvider,
      Provider<Gson> gsonProvider) {  
    // These null checks depend on assertions being enabled at runtime.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert ok3ClientProvider != null;
    this.ok3ClientProvider = ok3ClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IasRetrofitFactory get() {  
    // The three providers are queried in order: context, HTTP client, then Gson. If the module
    // returns null, checkNotNull throws a NullPointerException with the given message instead of
    // returning it.
    return Preconditions.checkNotNull(
        module.provideIasRetrofitFactory(contextProvider.get(), ok3ClientProvider.get(), gsonProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IasRetrofitFactory> create(
      LoginModule module, 
      Provider<Context> contextProvider,
      Provider<OkHttpClient> ok3ClientProvider,
      Provider<Gson> gsonProvider) {  
    return new LoginModule_ProvideIasRetrofitFactoryFactory(
        module, 
        contextProvider,
        ok3ClientProvider,
        gsonProvider);
  }
}
