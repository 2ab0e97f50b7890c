/*
 * Creates OfflineBannerComponent instances for injection. get pulls a TripManager and a
 * DateFormatterProvider from their providers, and passes them to the constructor. It then applies
 * the members injector to the new object and returns it. The static create method is equivalent to
 * calling the constructor.
 */
package com.ixrerex.android.silkair.ui;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.trip.TripManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OfflineBannerComponent_Factory implements Factory<OfflineBannerComponent> {
  private final MembersInjector<OfflineBannerComponent> offlineBannerComponentMembersInjector;

  private final Provider<TripManager> tripManagerProvider;

  /**
   * This is a Provider of DateFormatterProvider, and get is called on it once per component built.
   */
  private final Provider<DateFormatterProvider> dateFormatterProvider;

  public OfflineBannerComponent_Factory(
      MembersInjector<OfflineBannerComponent> offlineBannerComponentMembersInjector,
      Provider<TripManager> tripManagerProvider,
      Provider<DateFormatterProvider> dateFormatterProvider) {
    // These null checks are Java asserts, so they are skipped unless assertions are enabled at
    // runtime.
    assert offlineBannerComponentMembersInjector != null;
    this.offlineBannerComponentMembersInjector = offlineBannerComponentMembersInjector;
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  @Override
  public OfflineBannerComponent get() {
    // A new component is built on every call, so nothing is cached or shared between callers here.
    return MembersInjectors.injectMembers(
        offlineBannerComponentMembersInjector,
        new OfflineBannerComponent(tripManagerProvider.get(), dateFormatterProvider.get()));
  }

  public static Factory<OfflineBannerComponent> create(
      MembersInjector<OfflineBannerComponent> offlineBannerComponentMembersInjector,
      Provider<TripManager> tripManagerProvider,
      Provider<DateFormatterProvider> dateFormatterProvider) {
    return new OfflineBannerComponent_Factory(
        offlineBannerComponentMembersInjector, tripManagerProvider, dateFormatterProvider);
  }
}
