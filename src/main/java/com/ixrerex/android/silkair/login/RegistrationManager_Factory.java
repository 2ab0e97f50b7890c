/*
 * Builds a RegistrationManager by resolving its RegistrationApi provider on each get() call and
 * passing the result to the package-private constructor. create() only wraps the constructor.
 */
package com.ixrerex.android.silkair.login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegistrationManager_Factory implements Factory<RegistrationManager> {
  private final Provider<RegistrationApi> registrationApiProvider;

  public RegistrationManager_Factory(Provider<RegistrationApi> registrationApiProvider) {
    assert registrationApiProvider != null;
    this.registrationApiProvider = registrationApiProvider;
  }

  @Override
  public RegistrationManager get() {
    // No instance is kept here, so each call yields a new RegistrationManager; any sharing depends
    // on how the caller scopes this factory.
    return new RegistrationManager(registrationApiProvider.get());
  }

  public static Factory<RegistrationManager> create(
      Provider<RegistrationApi> registrationApiProvider) {
    return new RegistrationManager_Factory(registrationApiProvider);
  }
}
