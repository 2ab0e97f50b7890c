/*
 * Fills the two injected fields of MediaDetailsFragment from providers, asking each provider for a
 * fresh value on every injectMembers call. Instances come from create or the constructor, and the
 * two static helpers set one field each without touching the other.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDetailsFragment_MembersInjector
    implements MembersInjector<MediaDetailsFragment> {
  private final Provider<FavoritesManager> favoritesManagerProvider;

  private final Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider;

  public MediaDetailsFragment_MembersInjector(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails at the first injection.
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
  }

  public static MembersInjector<MediaDetailsFragment> create(
      Provider<FavoritesManager> favoritesManagerProvider,
      Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider) {
    return new MediaDetailsFragment_MembersInjector(
        favoritesManagerProvider, dataLoadingComponentProvider);
  }

  @Override
  public void injectMembers(MediaDetailsFragment instance) {
    // A null target is rejected with an explicit exception before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.favoritesManager = favoritesManagerProvider.get();
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }

  /**
   * Unlike injectMembers, this helper does no null check on the instance.
   */
  public static void injectFavoritesManager(
      MediaDetailsFragment instance, Provider<FavoritesManager> favoritesManagerProvider) {
    instance.favoritesManager = favoritesManagerProvider.get();
  }

  public static void injectDataLoadingComponent(
      MediaDetailsFragment instance,
      Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider) {
    instance.dataLoadingComponent = dataLoadingComponentProvider.get();
  }
}
