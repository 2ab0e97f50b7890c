/*
 * Fills the contactUsManager and locationProvider fields of a ContactsListFragment from two
 * providers given to the constructor. The injector is built through create or the constructor, and
 * injectMembers is then called on each fragment. The static inject methods set one field at a time
 * from a provider passed in at the call.
 */
package com.ixrerex.android.silkair.contactus.ui;

import com.ixrerex.android.silkair.airports.LocationProvider;
import com.ixrerex.android.silkair.contactus.ContactUsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsListFragment_MembersInjector implements MembersInjector<ContactsListFragment> {
  private final Provider<ContactUsManager> contactUsManagerProvider;
  private final Provider<LocationProvider> locationProvider;

  public ContactsListFragment_MembersInjector(Provider<ContactUsManager> contactUsManagerProvider, Provider<LocationProvider> locationProvider) {
    // These assert checks only run when assertions are enabled at runtime.
    assert contactUsManagerProvider != null;
    this.contactUsManagerProvider = contactUsManagerProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(ContactsListFragment instance) {
    // A null fragment is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.contactUsManager = contactUsManagerProvider.get();
    instance.locationProvider = locationProvider.get();
  }

  public static MembersInjector<ContactsListFragment> create(Provider<ContactUsManager> contactUsManagerProvider, Provider<LocationProvider> locationProvider) {
    return new ContactsListFragment_MembersInjector(contactUsManagerProvider, locationProvider);
  }

  /**
   * Unlike injectMembers, these static setters do not check the fragment for null before writing
   * the field.
   */
  public static void injectContactUsManager(ContactsListFragment instance, Provider<ContactUsManager> contactUsManagerProvider) {
    instance.contactUsManager = contactUsManagerProvider.get();
  }

  public static void injectLocationProvider(ContactsListFragment instance, Provider<LocationProvider> locationProvider) {
    instance.locationProvider = locationProvider.get();
  }
}
