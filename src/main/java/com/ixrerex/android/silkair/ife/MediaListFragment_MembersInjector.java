/*
 * Fills MediaListFragment's two injected fields from providers, taking one value from each get()
 * call. create builds the injector, and the two static helpers each set a single field.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaListFragment_MembersInjector implements MembersInjector<MediaListFragment> {
  private final Provider<FavoritesManager> favoritesManagerProvider;
  private final Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider;

  /**
   * The null checks on the providers are asserts, which run only when assertions are enabled.
   */
  public MediaListFragment_MembersInjector(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider) {  
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;  
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
  }

  public static MembersInjector<MediaListFragment> create(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider) {
    return new MediaListFragment_MembersInjector(favoritesManagerProvider, dataLoadingComponentProvider);
  }

  @Override
  public void injectMembers(MediaListFragment instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are written on every call, so injecting again replaces the held instances with
    // the providers' next values.
    instance.favoritesManager = favoritesManagerProvider.get();
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }

  /**
   * Sets only this one field, for callers that inject the members separately.
   */
  public static void injectFavoritesManager(MediaListFragment instance, Provider<FavoritesManager> favoritesManagerProvider) {
    instance.favoritesManager = favoritesManagerProvider.get();
  }

  public static void injectDataLoadingComponent(MediaListFragment instance, Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
}
