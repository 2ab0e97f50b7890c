/*
 * Injects the members of a GroundDetailsFragment from three providers. The favorites manager and
 * data loading component fields belong to the parent class, so they are set through
 * MediaDetailsFragment_MembersInjector. contentManager is set directly.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.ixrerex.android.seatpairing.ContentMedia;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ife.MediaDetailsFragment_MembersInjector;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroundDetailsFragment_MembersInjector implements MembersInjector<GroundDetailsFragment> {
  private final Provider<FavoritesManager> favoritesManagerProvider;
  private final Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider;
  private final Provider<GroundContentManager> contentManagerProvider;

  /**
   * Each provider must be non-null, but this is checked only by assertions, so the check runs only
   * when assertions are enabled.
   */
  public GroundDetailsFragment_MembersInjector(Provider<FavoritesManager> favoritesManagerProvider, Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider, Provider<GroundContentManager> contentManagerProvider) {  
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
    assert contentManagerProvider != null;
    this.contentManagerProvider = contentManagerProvider;
  }

  public static MembersInjector<GroundDetailsFragment> create(Provider<FavoritesManager> favoritesManagerProvider, Provider<DataLoadingComponent<ContentMedia>> dataLoadingComponentProvider, Provider<GroundContentManager> contentManagerProvider) {  
      return new GroundDetailsFragment_MembersInjector(favoritesManagerProvider, dataLoadingComponentProvider, contentManagerProvider);
  }

  @Override
  public void injectMembers(GroundDetailsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent-class fields are filled first, then contentManager; each call takes a fresh value
    // from its provider.
    MediaDetailsFragment_MembersInjector.injectFavoritesManager(instance, favoritesManagerProvider);
    MediaDetailsFragment_MembersInjector.injectDataLoadingComponent(instance, dataLoadingComponentProvider);
    instance.contentManager = contentManagerProvider.get();
  }

  /**
   * Sets only contentManager, for callers that inject this one field; the instance must not be
   * null.
   */
  public static void injectContentManager(GroundDetailsFragment instance, Provider<GroundContentManager> contentManagerProvider) {  
    instance.contentManager = contentManagerProvider.get();
  }
}
