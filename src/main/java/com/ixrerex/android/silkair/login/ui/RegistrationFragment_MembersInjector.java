/*
 * Fills RegistrationFragment's gtmManager and registrationManager fields from two providers.
 * injectMembers sets both fields, while each static helper sets one field from the provider it is
 * given.
 */
package com.ixrerex.android.silkair.login.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.login.RegistrationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<RegistrationManager> registrationManagerProvider;
  
  public RegistrationFragment_MembersInjector(Provider<GtmManager> gtmManagerProvider, Provider<RegistrationManager> registrationManagerProvider) {  
    // These null checks are Java asserts, evaluated only when assertions are enabled.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert registrationManagerProvider != null;
    this.registrationManagerProvider = registrationManagerProvider;
  }

  public static MembersInjector<RegistrationFragment> create(Provider<GtmManager> gtmManagerProvider, Provider<RegistrationManager> registrationManagerProvider) {    
    return new RegistrationFragment_MembersInjector(gtmManagerProvider, registrationManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationFragment instance) {  
    // A null target is rejected with a NullPointerException before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Each call asks the providers again, so whether the fragment gets a shared or a new object
      // depends on how those providers are bound.
      instance.gtmManager = gtmManagerProvider.get();
      instance.registrationManager = registrationManagerProvider.get();
    }
  }

  public static void injectGtmManager(RegistrationFragment instance, Provider<GtmManager> gtmManagerProvider) {  
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectRegistrationManager(RegistrationFragment instance, Provider<RegistrationManager> registrationManagerProvider) {  
    instance.registrationManager = registrationManagerProvider.get();
  }
}
