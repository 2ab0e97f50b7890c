/*
 * Fills the six injected fields of TripDetailsFragment from Dagger providers. The providers are
 * handed to the constructor or to create, which keeps them in final fields. injectMembers then
 * calls get on each one and assigns the result to the fragment's package-private field. The static
 * inject methods set one field each from a given provider. Injection must happen before onCreate,
 * which already uses the managers.
 */
package com.ixrerex.android.silkair.mytrips;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.calendarsync.CalendarSubscriptionManager;
import com.ixrerex.android.silkair.krisflyer.prompt.KfPromptManager;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;
import com.ixrerex.android.silkair.ratingprompt.ui.RatingPromptComponent;
import com.ixrerex.android.silkair.trip.TripManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripDetailsFragment_MembersInjector implements MembersInjector<TripDetailsFragment> {
  private final Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider;

  private final Provider<TripManager> tripManagerProvider;

  private final Provider<GtmManager> gtmManagerProvider;

  private final Provider<KfPromptManager> kfPromptManagerProvider;

  private final Provider<RatingPromptManager> ratingPromptManagerProvider;

  private final Provider<RatingPromptComponent> ratingPromptComponentProvider;

  public TripDetailsFragment_MembersInjector(
      Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider,
      Provider<TripManager> tripManagerProvider,
      Provider<GtmManager> gtmManagerProvider,
      Provider<KfPromptManager> kfPromptManagerProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider,
      Provider<RatingPromptComponent> ratingPromptComponentProvider) {  
    // These asserts only run when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get.
    assert calendarSubscriptionManagerProvider != null;
    this.calendarSubscriptionManagerProvider = calendarSubscriptionManagerProvider;  
    assert tripManagerProvider != null;
    this.tripManagerProvider = tripManagerProvider;  
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;  
    assert kfPromptManagerProvider != null;
    this.kfPromptManagerProvider = kfPromptManagerProvider;  
    assert ratingPromptManagerProvider != null;
    this.ratingPromptManagerProvider = ratingPromptManagerProvider;  
    assert ratingPromptComponentProvider != null;
    this.ratingPromptComponentProvider = ratingPromptComponentProvider;
  }

  /**
   * Same as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<TripDetailsFragment> create(
      Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider,
      Provider<TripManager> tripManagerProvider,
      Provider<GtmManager> gtmManagerProvider,
      Provider<KfPromptManager> kfPromptManagerProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider,
      Provider<RatingPromptComponent> ratingPromptComponentProvider) {
    return new TripDetailsFragment_MembersInjector(calendarSubscriptionManagerProvider, tripManagerProvider, gtmManagerProvider, kfPromptManagerProvider, ratingPromptManagerProvider, ratingPromptComponentProvider);
  }

  @Override
  public void injectMembers(TripDetailsFragment instance) {
    // Rejects a null fragment up front instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get is made on every call, so whether instances are shared depends on each
    // provider's scope; the field order here follows the constructor order.
    instance.calendarSubscriptionManager = calendarSubscriptionManagerProvider.get();
    instance.tripManager = tripManagerProvider.get();
    instance.gtmManager = gtmManagerProvider.get();
    instance.kfPromptManager = kfPromptManagerProvider.get();
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
    instance.ratingPromptComponent = ratingPromptComponentProvider.get();
  }

  /**
   * Sets only one field, so the other injected fields are left as they were.
   */
  public static void injectCalendarSubscriptionManager(
      TripDetailsFragment instance,
      Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider) {
    instance.calendarSubscriptionManager = calendarSubscriptionManagerProvider.get();
  }

  public static void injectTripManager(
      TripDetailsFragment instance,
      Provider<TripManager> tripManagerProvider) {
    instance.tripManager = tripManagerProvider.get();
  }

  public static void injectGtmManager(
      TripDetailsFragment instance,
      Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectKfPromptManager(
      TripDetailsFragment instance,
      Provider<KfPromptManager> kfPromptManagerProvider) {
    instance.kfPromptManager = kfPromptManagerProvider.get();
  }

  public static void injectRatingPromptManager(
      TripDetailsFragment instance,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }

  public static void injectRatingPromptComponent(
      TripDetailsFragment instance,
      Provider<RatingPromptComponent> ratingPromptComponentProvider) {
    instance.ratingPromptComponent = ratingPromptComponentProvider.get();
  }
}
