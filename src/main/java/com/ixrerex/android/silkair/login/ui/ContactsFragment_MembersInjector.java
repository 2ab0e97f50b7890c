/*
 * A Dagger MembersInjector that sets ContactsFragment.countriesManager from a Provider. The
 * instance method and the static helper both call Provider.get() for each injection.
 */
package com.ixrerex.android.silkair.login.ui;

import com.ixrerex.android.silkair.login.address.CountriesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<CountriesManager> countriesManagerProvider;

  public ContactsFragment_MembersInjector(Provider<CountriesManager> countriesManagerProvider) {  
    // This check runs only when Java assertions are enabled.
    assert countriesManagerProvider != null;
    this.countriesManagerProvider = countriesManagerProvider;
  }

  public static MembersInjector<ContactsFragment> create(Provider<CountriesManager> countriesManagerProvider) {  
      return new ContactsFragment_MembersInjector(countriesManagerProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.countriesManager = countriesManagerProvider.get();
  }
  
  /**
   * Performs the same assignment as injectMembers but skips the null check on instance.
   */
  public static void injectCountriesManager(ContactsFragment instance, Provider<CountriesManager> countriesManagerProvider) {
    instance.countriesManager = countriesManagerProvider.get();
  }
}
