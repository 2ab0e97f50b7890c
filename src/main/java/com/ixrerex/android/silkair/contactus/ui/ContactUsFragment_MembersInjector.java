/*
 * Sets ContactUsFragment's two @Inject fields from the providers it was built with; the fields are
 * package-private, which is why this class sits in the same package. injectMembers fills both
 * fields at once and throws on a null fragment, while each static helper fills a single field.
 */
package com.ixrerex.android.silkair.contactus.ui;

import com.ixrerex.android.silkair.airports.AirportManager;
import com.ixrerex.android.silkair.contactus.ContactUsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactUsFragment_MembersInjector implements MembersInjector<ContactUsFragment> {
  private final Provider<AirportManager> airportManagerProvider;
  private final Provider<ContactUsManager> contactUsManagerProvider;

  public ContactUsFragment_MembersInjector(Provider<AirportManager> airportManagerProvider, Provider<ContactUsManager> contactUsManagerProvider) {  
    // The asserts only run when Java assertions are enabled; otherwise a null provider fails
    // later, at the first get().
    assert airportManagerProvider != null;
    this.airportManagerProvider = airportManagerProvider;
    assert contactUsManagerProvider != null;
    this.contactUsManagerProvider = contactUsManagerProvider;
  }

  public static MembersInjector<ContactUsFragment> create(Provider<AirportManager> airportManagerProvider, Provider<ContactUsManager> contactUsManagerProvider) {  
      return new ContactUsFragment_MembersInjector(airportManagerProvider, contactUsManagerProvider);
  }

  @Override
  public void injectMembers(ContactUsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again; whether that yields a new or a shared instance depends
    // on the provider's scope.
    instance.airportManager = airportManagerProvider.get();
    instance.contactUsManager = contactUsManagerProvider.get();
  }

  public static void injectAirportManager(ContactUsFragment instance,
      Provider<AirportManager> airportManagerProvider) {
    instance.airportManager = airportManagerProvider.get();
  }

  public static void injectContactUsManager(ContactUsFragment instance,
      Provider<ContactUsManager> contactUsManagerProvider) {
    instance.contactUsManager = contactUsManagerProvider.get();
  }
}
