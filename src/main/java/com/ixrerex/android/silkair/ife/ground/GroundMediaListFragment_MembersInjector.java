/*
 * Injects the dependencies of a GroundMediaListFragment from five providers. The favorites manager
 * and data-loading component go into fields that MediaListFragment_MembersInjector knows how to
 * set, and the ground content manager, user state manager and seat-pair manager go straight into
 * the fragment's own fields. The providers are fixed at construction; each injectMembers call then
 * pulls fresh values from them.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.seatpairing.UserStateManager;
import com.ixrerex.android.silkair.ife.FavoritesManager;
import com.ixrerex.android.silkair.ife.MediaListFragment_MembersInjector;
import com.ixrerex.android.silkair.ui.dataloading.DataLoadingComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds the providers for the lifetime of the injector, so one instance can inject any number of
 * fragments.
 */
public final class GroundMediaListFragment_MembersInjector implements MembersInjector<GroundMediaListFragment> {
  private final Provider<FavoritesManager> favoritesManagerProvider;
  private final Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider;
  private final Provider<GroundContentManager> groundContentManagerProvider;
  private final Provider<UserStateManager> userStateManagerProvider;
  private final Provider<SeatPairManager> seatPairManagerProvider;

  /**
   * The asserts only run when the JVM has assertions enabled; otherwise a null provider is
   * accepted here and fails with a NullPointerException at the first injectMembers call.
   */
  public GroundMediaListFragment_MembersInjector(Provider<FavoritesManager> favoritesManagerProvider, Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider, Provider<GroundContentManager> groundContentManagerProvider, Provider<UserStateManager> userStateManagerProvider, Provider<SeatPairManager> seatPairManagerProvider) {  
    assert favoritesManagerProvider != null;
    this.favoritesManagerProvider = favoritesManagerProvider;
    assert dataLoadingComponentProvider != null;
    this.dataLoadingComponentProvider = dataLoadingComponentProvider;
    assert groundContentManagerProvider != null;
    this.groundContentManagerProvider = groundContentManagerProvider;
    assert userStateManagerProvider != null;
    this.userStateManagerProvider = userStateManagerProvider;
    assert seatPairManagerProvider != null;
    this.seatPairManagerProvider = seatPairManagerProvider;
  }

  /**
   * Static factory that just forwards to the constructor, with arguments in the same order.
   */
  public static MembersInjector<GroundMediaListFragment> create(Provider<FavoritesManager> favoritesManagerProvider, Provider<DataLoadingComponent<Object>> dataLoadingComponentProvider, Provider<GroundContentManager> groundContentManagerProvider, Provider<UserStateManager> userStateManagerProvider, Provider<SeatPairManager> seatPairManagerProvider) {  
      return new GroundMediaListFragment_MembersInjector(favoritesManagerProvider, dataLoadingComponentProvider, groundContentManagerProvider, userStateManagerProvider, seatPairManagerProvider);
  }

  @Override
  public void injectMembers(GroundMediaListFragment instance) {  
    // Fails fast with a clear message rather than a NullPointerException from a field write
    // further down.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields the parent fragment type declares are set through MediaListFragment_MembersInjector's
    // static helpers, before this class's own fields.
    MediaListFragment_MembersInjector.injectFavoritesManager(instance, favoritesManagerProvider);
    MediaListFragment_MembersInjector.injectDataLoadingComponent(instance, dataLoadingComponentProvider);
    // Each get() is called per injection, so whether fragments share one manager depends on how
    // the provider is scoped.
    instance.groundContentManager = groundContentManagerProvider.get();
    instance.userStateManager = userStateManagerProvider.get();
    instance.seatPairManager = seatPairManagerProvider.get();
  }

  /**
   * These static setters let a single field be filled without an injector instance, the same way
   * injectMembers reuses MediaListFragment_MembersInjector's helpers.
   */
  public static void injectGroundContentManager(GroundMediaListFragment instance, Provider<GroundContentManager> groundContentManagerProvider) {
    instance.groundContentManager = groundContentManagerProvider.get();
  }

  public static void injectUserStateManager(GroundMediaListFragment instance, Provider<UserStateManager> userStateManagerProvider) {
    instance.userStateManager = userStateManagerProvider.get();
  }

  public static void injectSeatPairManager(GroundMediaListFragment instance, Provider<SeatPairManager> seatPairManagerProvider) {
    instance.seatPairManager = seatPairManagerProvider.get();
  }
}
