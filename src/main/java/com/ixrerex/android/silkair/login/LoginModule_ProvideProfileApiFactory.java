/*
 * Supplies a ProfileApi by taking the RestAdapter from its provider and calling
 * LoginModule.provideProfileApi, which creates the interface implementation from that adapter.
 */
package com.ixrerex.android.silkair.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class LoginModule_ProvideProfileApiFactory implements Factory<ProfileApi> {
  private final LoginModule module;

  private final Provider<RestAdapter> siaRestAdapterProvider;

  public LoginModule_ProvideProfileApiFactory(
      LoginModule module, 
      Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public ProfileApi get() {  
    // A null result from the module is rejected with a NullPointerException carrying this message.
    // Otherwise each call returns what the module builds from the adapter it receives.
    return Preconditions.checkNotNull(
        module.provideProfileApi(siaRestAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileApi> create(
      LoginModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new LoginModule_ProvideProfileApiFactory(module, siaRestAdapterProvider);
  }
}
