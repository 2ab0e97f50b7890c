/*
 * Supplies a RegistrationApi by taking the RestAdapter from its provider and calling
 * LoginModule.provideRegistrationApi, which creates the interface implementation from that
 * adapter.
 */
package com.ixrerex.android.silkair.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class LoginModule_ProvideRegistrationApiFactory implements Factory<RegistrationApi> {
  private final LoginModule module;

  private final Provider<RestAdapter> siaRestAdapterProvider;

  public LoginModule_ProvideRegistrationApiFactory(
      LoginModule module, 
      Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public RegistrationApi get() {  
    // A null result from the module is rejected with a NullPointerException carrying this message.
    // Otherwise each call returns what the module builds from the adapter it receives.
    return Preconditions.checkNotNull(
        module.provideRegistrationApi(siaRestAdapterProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegistrationApi> create(
      LoginModule module, Provider<RestAdapter> siaRestAdapterProvider) {  
    return new LoginModule_ProvideRegistrationApiFactory(module, siaRestAdapterProvider);
  }
}
