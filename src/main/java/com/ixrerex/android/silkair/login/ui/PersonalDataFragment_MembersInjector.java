/*
 * Dagger members injector that fills the two @Inject fields of PersonalDataFragment from their
 * providers; the fields are package-private, which lets this class assign them directly.
 * injectMembers calls get() on both providers on every call, while the static helpers each set a
 * single field.
 */
package com.ixrerex.android.silkair.login.ui;

import com.ixrerex.android.silkair.login.address.CountriesManager;
import com.ixrerex.android.silkair.login.address.Country;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class PersonalDataFragment_MembersInjector implements MembersInjector<PersonalDataFragment> {
  private final Provider<DataLoadingComponent<List<Country>>> dataLoadingComponentProvider;
  private final Provider<CountriesManager> countriesManagerProvider;

  public PersonalDataFragment_MembersInjector(Provider<DataLoadingComponent<List<Country>>> dataLoadingComponentProvider, Provider<CountriesManager> countriesManagerProvider) {  
    // These checks run only when assertions are enabled; otherwise a null provider surfaces later,
    // when injectMembers calls get() on it.
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;  
    assert countriesManagerProvider != null;
    this.countriesManagerProvider = countriesManagerProvider;
  }

  public static MembersInjector<PersonalDataFragment> create(Provider<DataLoadingComponent<List<Country>>> dataLoadingComponentProvider, Provider<CountriesManager> countriesManagerProvider) {  
      return new PersonalDataFragment_MembersInjector(dataLoadingComponentProvider, countriesManagerProvider);
  }

  @Override
  public void injectMembers(PersonalDataFragment instance) {  
    // Rejects a null target explicitly, before any field is written.
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();  
    instance.countriesManager = countriesManagerProvider.get();  
  }

  public static void injectDataLoadingComponent(PersonalDataFragment instance, Provider<DataLoadingComponent<List<Country>>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }

  public static void injectCountriesManager(PersonalDataFragment instance, Provider<CountriesManager> countriesManagerProvider) {
    instance.countriesManager = countriesManagerProvider.get();
  }
}
