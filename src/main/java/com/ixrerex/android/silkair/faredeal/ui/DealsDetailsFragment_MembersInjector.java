/*
 * Dagger members injector for the deals screen: it holds providers for the deals manager and the
 * data-loading component and writes their values into the fragment's package-visible fields.
 * injectMembers sets both together, while the static methods set one field each from a given
 * provider.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.faredeal.FareDealsManager;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class DealsDetailsFragment_MembersInjector implements MembersInjector<DealsDetailsFragment> {
  private final Provider<FareDealsManager> dealsManagerProvider;
  private final Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider;

  public DealsDetailsFragment_MembersInjector(
      Provider<FareDealsManager> dealsManagerProvider, 
      Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider) {
    // The null checks only take effect when assertions are enabled.
    assert dealsManagerProvider != null;
    this.dealsManagerProvider = dealsManagerProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
  }

  public static MembersInjector<DealsDetailsFragment> create(
      Provider<FareDealsManager> dealsManagerProvider, 
      Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider) {
    return new DealsDetailsFragment_MembersInjector(dealsManagerProvider, dataLoadingComponentProvider);
  }

  @Override
  public void injectMembers(DealsDetailsFragment instance) {
    // Rejects a null target before touching either provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so the values depend on their scoping.
    instance.dealsManager = dealsManagerProvider.get();
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }

  public static void injectDealsManager(DealsDetailsFragment instance, Provider<FareDealsManager> dealsManagerProvider) {
    instance.dealsManager = dealsManagerProvider.get();
  }

  public static void injectDataLoadingComponent(DealsDetailsFragment instance, Provider<DataLoadingComponent<List<FareDeal>>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
}
