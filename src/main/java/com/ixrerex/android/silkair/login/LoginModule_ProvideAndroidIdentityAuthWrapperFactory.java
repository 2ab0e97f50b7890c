/*
 * Supplies an AndroidIdentityAuthWrapper by resolving three providers and handing them to
 * LoginModule.provideAndroidIdentityAuthWrapper: the IAS Retrofit factory, the shared-preferences
 * authentication provider and the credentials provider. The module and providers are fixed at
 * construction. Every get() call resolves the providers again and delegates to the module.
 */
package com.ixrerex.android.silkair.login;

import com.ixrerex.android.identity.auth.client.network.IasRetrofitFactory;
import com.ixrerex.identity.auth.client.CredentialsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideAndroidIdentityAuthWrapperFactory
    implements Factory<AndroidIdentityAuthWrapper> {
  private final LoginModule module;

  private final Provider<IasRetrofitFactory> iasRetrofitFactoryProvider;

  private final Provider<SharedPrefsAuthenticationProvider> authenticationProvider;

  private final Provider<CredentialsProvider> credentialsProvider;

  public LoginModule_ProvideAndroidIdentityAuthWrapperFactory(
      LoginModule module, 
      Provider<IasRetrofitFactory> iasRetrofitFactoryProvider,
      Provider<SharedPrefsAuthenticationProvider> authenticationProvider,
      Provider<CredentialsProvider> credentialsProvider) {  
    // These null checks only take effect when assertions are enabled at runtime; otherwise a null
    // argument is stored and fails later inside get().
    assert module != null;
    this.module = module;
    assert iasRetrofitFactoryProvider != null;
    this.iasRetrofitFactoryProvider = iasRetrofitFactoryProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert credentialsProvider != null;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public AndroidIdentityAuthWrapper get() {  
    // The argument order must follow the module method's signature. A null return from the module
    // is turned into a NullPointerException carrying the message below rather than being passed on
    // to the caller.
    return Preconditions.checkNotNull(
        module.provideAndroidIdentityAuthWrapper(iasRetrofitFactoryProvider.get(), 
            authenticationProvider.get(), 
            credentialsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidIdentityAuthWrapper> create(
      LoginModule module, 
      Provider<IasRetrofitFactory> iasRetrofitFactoryProvider,
      Provider<SharedPrefsAuthenticationProvider> authenticationProvider,
      Provider<CredentialsProvider> credentialsProvider) {  
    return new LoginModule_ProvideAndroidIdentityAuthWrapperFactory(
        module, 
        iasRetrofitFactoryProvider,
        authenticationProvider,
        credentialsProvider);
  }
}
