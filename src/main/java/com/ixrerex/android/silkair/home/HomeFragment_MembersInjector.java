/*
 * Fills the six @Inject fields of a HomeFragment, the trip manager and five screen components,
 * each from its own Provider. The constructor or create stores the providers. injectMembers asks
 * every provider for a value and assigns all six fields in one pass, and each static inject method
 * assigns just one field from a provider passed in.
 */
package com.ixrerex.android.silkair.home;

import com.ixrerex.android.silkair.login.ui.ProfileBannerComponent;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DeprecationBannerComponent;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.OfflineBannerComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  /**
   * Holds one provider per injected HomeFragment field for the injector's lifetime; each provider
   * is asked again on every injectMembers call.
   */
  private final Provider<TripManager> tripManagerProvider;
  private final Provider<DeprecationBannerComponent> deprecationBannerComponentProvider;
  private final Provider<ProfileBannerComponent> bannerComponentProvider;
  private final Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider;
  private final Provider<RatingPromptComponent> ratingPromptComponentProvider;
  private final Provider<OfflineBannerComponent> offlineBannerComponentProvider;

  public HomeFragment_MembersInjector(
      Provider<TripManager> tripManagerProvider,
      Provider<DeprecationBannerComponent> deprecationBannerComponentProvider,
      Provider<ProfileBannerComponent> bannerComponentProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<RatingPromptComponent> ratingPromptComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    // These asserts check for null providers only when Java assertions are enabled; otherwise a
    // null provider fails on its first get() call.
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert deprecationBannerComponentProvider != null;
    this.deprecationBannerComponentProvider = deprecationBannerComponentProvider;
    assert bannerComponentProvider != null;
    this.bannerComponentProvider = bannerComponentProvider;
    assert closingComponentProvider != null;
    this.closingComponentProvider = closingComponentProvider;
    assert ratingPromptComponentProvider != null;
    this.ratingPromptComponentProvider = ratingPromptComponentProvider;
    assert offlineBannerComponentProvider != null;
    this.offlineBannerComponentProvider = offlineBannerComponentProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<TripManager> tripManagerProvider,
      Provider<DeprecationBannerComponent> deprecationBannerComponentProvider,
      Provider<ProfileBannerComponent> bannerComponentProvider,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider,
      Provider<RatingPromptComponent> ratingPromptComponentProvider,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    // Passes the providers in constructor order: trip manager, deprecation banner, profile banner,
    // drawer closing, rating prompt, offline banner.
    return new HomeFragment_MembersInjector(tripManagerProvider, deprecationBannerComponentProvider, bannerComponentProvider, closingComponentProvider, ratingPromptComponentProvider, offlineBannerComponentProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null fragment is refused with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether fragments share one TripManager or one
    // component depends on each provider's scope.
    instance.tripManager = tripManagerProvider.get();
    instance.deprecationBannerComponent = deprecationBannerComponentProvider.get();
    instance.bannerComponent = bannerComponentProvider.get();
    instance.closingComponent = closingComponentProvider.get();
    instance.ratingPromptComponent = ratingPromptComponentProvider.get();
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }

  /**
   * The single-field methods have no null check on instance, so a null fragment fails with a
   * NullPointerException on the field write.
   */
  public static void injectTripManager(
      HomeFragment instance, Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectDeprecationBannerComponent(
      HomeFragment instance, Provider<DeprecationBannerComponent> deprecationBannerComponentProvider) {
    instance.deprecationBannerComponent = deprecationBannerComponentProvider.get();
  }

  public static void injectBannerComponent(
      HomeFragment instance, Provider<ProfileBannerComponent> bannerComponentProvider) {
    // Fills the field named bannerComponent, which holds the ProfileBannerComponent.
    instance.bannerComponent = bannerComponentProvider.get();
  }

  public static void injectClosingComponent(
      HomeFragment instance,
      Provider<DrawerActivity.DrawerClosingComponent> closingComponentProvider) {
    // Fills the drawer-closing component that HomeFragment returns from applicableComponents.
    instance.closingComponent = closingComponentProvider.get();
  }

  public static void injectRatingPromptComponent(
      HomeFragment instance,
      Provider<RatingPromptComponent> ratingPromptComponentProvider) {
    // Fills the rating prompt component that HomeFragment passes among its screen components.
    instance.ratingPromptComponent = ratingPromptComponentProvider.get();
  }

  public static void injectOfflineBannerComponent(
      HomeFragment instance,
      Provider<OfflineBannerComponent> offlineBannerComponentProvider) {
    // Fills the offline banner component, the last of the six fields that injectMembers also sets.
    instance.offlineBannerComponent = offlineBannerComponentProvider.get();
  }
}
