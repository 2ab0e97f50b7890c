/*
 * Supplies a SharedPrefsAuthenticationProvider by passing the Context from its provider to
 * LoginModule.sharedPrefsAuthenticationProvider, which constructs a new one around secured
 * preferences. Every get() delegates again; the module's result is not cached here.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_SharedPrefsAuthenticationProviderFactory
    implements Factory<SharedPrefsAuthenticationProvider> {
  private final LoginModule module;

  private final Provider<Context> contextProvider;

  public LoginModule_SharedPrefsAuthenticationProviderFactory(
      LoginModule module, 
      Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPrefsAuthenticationProvider get() {  
    // checkNotNull turns a null return from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.sharedPrefsAuthenticationProvider(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPrefsAuthenticationProvider> create(
      LoginModule module, Provider<Context> contextProvider) {  
    return new LoginModule_SharedPrefsAuthenticationProviderFactory(module, contextProvider);
  }
}
