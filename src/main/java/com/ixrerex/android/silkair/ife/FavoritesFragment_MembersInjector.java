/*
 * Fills the three injected fields of a FavoritesFragment from providers. The constructor, also
 * reached through create, stores one provider per field. Each injectMembers call takes a fresh
 * value from every provider. The static inject methods set a single field from a given provider.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import java.util.Set;

import javax.inject.Provider;

public final class FavoritesFragment_MembersInjector implements MembersInjector<FavoritesFragment> {
  private final Provider<Picasso> picassoProvider;
  private final Provider<FavoritesManager> favoritesManagerProvider;
  private final Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider;

  public FavoritesFragment_MembersInjector(
      Provider<Picasso> picassoProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later in injectMembers.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
  }

  public static MembersInjector<FavoritesFragment> create(
      Provider<Picasso> picassoProvider,
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider) {  
    return new FavoritesFragment_MembersInjector(picassoProvider, favoritesManagerProvider, dataLoadingComponentProvider);
  }

  @Override
  public void injectMembers(FavoritesFragment instance) {
    // A null instance fails immediately with a clear message instead of at the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
    instance.favoritesManager = favoritesManagerProvider.get();
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
  
  /**
   * Unlike injectMembers, these single-field helpers do not check the instance for null.
   */
  public static void injectPicasso(FavoritesFragment instance, Provider<Picasso> picassoProvider) {
    instance.picasso = picassoProvider.get();
  }
  
  public static void injectFavoritesManager(FavoritesFragment instance, Provider<FavoritesManager> favoritesManagerProvider) {
    instance.favoritesManager = favoritesManagerProvider.get();
  }
  
  public static void injectDataLoadingComponent(FavoritesFragment instance, Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
}
