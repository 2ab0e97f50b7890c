/*
 * Supplies a CredentialsProvider by passing the current Context from its provider to
 * LoginModule.credentialsProvider on each get() call. A null result is rejected rather than
 * returned.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import com.ixrerex.identity.auth.client.CredentialsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_CredentialsProviderFactory
    implements Factory<CredentialsProvider> {
  private final LoginModule module;

  private final Provider<Context> contextProvider;

  public LoginModule_CredentialsProviderFactory(
      LoginModule module, 
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialsProvider get() {  
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // method returns null, so callers never receive null from this factory.
    return Preconditions.checkNotNull(
        module.credentialsProvider(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CredentialsProvider> create(
      LoginModule module, Provider<Context> contextProvider) {  
    return new LoginModule_CredentialsProviderFactory(module, contextProvider);
  }
}
