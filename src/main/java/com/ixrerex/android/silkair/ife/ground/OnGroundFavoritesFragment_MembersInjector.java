/*
 * Injects an OnGroundFavoritesFragment from four providers. Picasso, the favorites manager and the
 * data-loading component are set through FavoritesFragment_MembersInjector's static helpers, then
 * the fragment's own contentManager and favoritesManager fields are filled. The favorites provider
 * feeds both the parent's field and the fragment's own.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.ixrerex.android.silkair.ife.FavoritesFragment_MembersInjector;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import java.util.Set;

import javax.inject.Provider;

/**
 * The providers are fixed at construction; each injectMembers call asks them for values again.
 */
public final class OnGroundFavoritesFragment_MembersInjector implements MembersInjector<OnGroundFavoritesFragment> {
  private final Provider<Picasso> picassoProvider;
  private final Provider<FavoritesManager> favoritesManagerProvider;
  private final Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider;
  private final Provider<GroundContentManager> contentManagerProvider;

  /**
   * The asserts check only when assertions are enabled; otherwise a null provider first fails with
   * a NullPointerException when members are injected.
   */
  public OnGroundFavoritesFragment_MembersInjector(Provider<Picasso> picassoProvider, Provider<FavoritesManager> favoritesManagerProvider, Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider, Provider<GroundContentManager> contentManagerProvider) {  
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
    assert contentManagerProvider != null;
    this.contentManagerProvider = contentManagerProvider;
  }

  public static MembersInjector<OnGroundFavoritesFragment> create(Provider<Picasso> picassoProvider, Provider<FavoritesManager> favoritesManagerProvider, Provider<DataLoadingComponent<Set<String>>> dataLoadingComponentProvider, Provider<GroundContentManager> contentManagerProvider) {  
      return new OnGroundFavoritesFragment_MembersInjector(picassoProvider, favoritesManagerProvider, dataLoadingComponentProvider, contentManagerProvider);
  }

  @Override
  public void injectMembers(OnGroundFavoritesFragment instance) {  
    // A null fragment is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent type's fields are filled first, through its own injector's static helpers.
    FavoritesFragment_MembersInjector.injectPicasso(instance, picassoProvider);
    FavoritesFragment_MembersInjector.injectFavoritesManager(instance, favoritesManagerProvider);
    FavoritesFragment_MembersInjector.injectDataLoadingComponent(instance, dataLoadingComponentProvider);
    // favoritesManagerProvider.get() is called a second time for the subclass field, so both
    // fields hold the same object only if the provider returns the same instance.
    instance.contentManager = contentManagerProvider.get();
    instance.favoritesManager = favoritesManagerProvider.get();
  }

  /**
   * Static setters for one field at a time, usable without an injector instance.
   */
  public static void injectContentManager(OnGroundFavoritesFragment instance, Provider<GroundContentManager> contentManagerProvider) {
    instance.contentManager = contentManagerProvider.get();
  }

  public static void injectFavoritesManager(OnGroundFavoritesFragment instance, Provider<FavoritesManager> favoritesManagerProvider) {
    instance.favoritesManager = favoritesManagerProvider.get();
  }
}
