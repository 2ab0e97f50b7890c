/*
 * Builds a LoginManager from six injected providers. The constructor keeps each Provider. get()
 * asks every one of them for an instance at call time and passes the six values to the
 * LoginManager constructor in a fixed order. create() is a static shortcut to the constructor.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import com.ixrerex.android.silkair.login.profile.ProfileManager;
import com.ixrerex.identity.auth.client.CredentialsProvider;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class LoginManager_Factory implements Factory<LoginManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<SharedPrefsAuthenticationProvider> authenticationProvider;

  private final Provider<CredentialsProvider> credentialsProvider;

  private final Provider<AndroidIdentityAuthWrapper> identityAuthClientProvider;

  public LoginManager_Factory(
      Provider<Context> contextProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<SharedPrefsAuthenticationProvider> authenticationProvider,
      Provider<CredentialsProvider> credentialsProvider,
      Provider<AndroidIdentityAuthWrapper> identityAuthClientProvider) {
    // These asserts only run when the JVM has assertions enabled. Without them a null provider is
    // stored silently, and the failure shows up as a NullPointerException on the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert executorServiceProvider != null;
    this.executorServiceProvider = executorServiceProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert credentialsProvider != null;
    this.credentialsProvider = credentialsProvider;
    assert identityAuthClientProvider != null;
    this.identityAuthClientProvider = identityAuthClientProvider;
  }

  @Override
  public LoginManager get() {
    // Each call resolves all six providers again and builds a fresh LoginManager. This class keeps
    // no instance, so any sharing depends on how the providers and the caller are scoped. The
    // argument order must match the LoginManager constructor's parameter order.
    return new LoginManager(
        contextProvider.get(),
        profileManagerProvider.get(),
        executorServiceProvider.get(),
        authenticationProvider.get(),
        credentialsProvider.get(),
        identityAuthClientProvider.get());
  }

  public static Factory<LoginManager> create(
      Provider<Context> contextProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<ExecutorService> executorServiceProvider,
      Provider<SharedPrefsAuthenticationProvider> authenticationProvider,
      Provider<CredentialsProvider> credentialsProvider,
      Provider<AndroidIdentityAuthWrapper> identityAuthClientProvider) {
    return new LoginManager_Factory(
        contextProvider,
        profileManagerProvider,
        executorServiceProvider,
        authenticationProvider,
        credentialsProvider,
        identityAuthClientProvider);
  }
}
