/*
 * Sets the favoritesManager field of a MediaHeaderView from a provider, asking the provider for a
 * value on every injectMembers call. The static helper does the same for a given instance without
 * a null check on it.
 */
package com.ixrerex.android.silkair.ife;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaHeaderView_MembersInjector implements MembersInjector<MediaHeaderView> {
  private final Provider<FavoritesManager> favoritesManagerProvider;

  public MediaHeaderView_MembersInjector(Provider<FavoritesManager> favoritesManagerProvider) {
    // This check runs only with JVM assertions enabled.
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;
  }

  public static MembersInjector<MediaHeaderView> create(
      Provider<FavoritesManager> favoritesManagerProvider) {
    return new MediaHeaderView_MembersInjector(favoritesManagerProvider);
  }

  @Override
  public void injectMembers(MediaHeaderView instance) {
    // A null target fails with an explicit exception before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.favoritesManager = favoritesManagerProvider.get();
  }

  public static void injectFavoritesManager(
      MediaHeaderView instance, Provider<FavoritesManager> favoritesManagerProvider) {
    instance.favoritesManager = favoritesManagerProvider.get();
  }
}
