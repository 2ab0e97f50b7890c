/*
 * Supplies the IdentityAuthClient binding. It takes an AndroidIdentityAuthWrapper from its
 * provider and passes it through LoginModule.provideIdentityAuthClient, which returns that same
 * wrapper.
 */
package com.ixrerex.android.silkair.login;

import com.ixrerex.identity.auth.client.IdentityAuthClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideIdentityAuthClientFactory
    implements Factory<IdentityAuthClient> {
  private final LoginModule module;

  private final Provider<AndroidIdentityAuthWrapper> androidIdentityAuthClientProvider;

  public LoginModule_ProvideIdentityAuthClientFactory(
      LoginModule module, 
      Provider<AndroidIdentityAuthWrapper> androidIdentityAuthClientProvider) {  
    assert module != null;
    this.module = module;
    assert androidIdentityAuthClientProvider != null;
    this.androidIdentityAuthClientProvider = androidIdentityAuthClientProvider;
  }

  @Override
  public IdentityAuthClient get() {  
    // Because the module returns its argument unchanged, the object returned here is whatever the
    // wrapper provider yields. checkNotNull throws a NullPointerException with this message if
    // that is null.
    return Preconditions.checkNotNull(
        module.provideIdentityAuthClient(androidIdentityAuthClientProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdentityAuthClient> create(
      LoginModule module, 
      Provider<AndroidIdentityAuthWrapper> androidIdentityAuthClientProvider) {  
    return new LoginModule_ProvideIdentityAuthClientFactory(module, androidIdentityAuthClientProvider);
  }
}
