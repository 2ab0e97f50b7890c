/*
 * Sets FlightView's two injected fields, the date formatter provider and the rating prompt
 * manager, under Dagger's MembersInjector contract. Each Provider is asked for a value on every
 * injection, so whether instances are shared depends on the providers passed to create.
 */
package com.ixrerex.android.silkair.mytrips.flightdetails;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlightView_MembersInjector implements MembersInjector<FlightView> {
  private final Provider<DateFormatterProvider> formatterProvider;
  private final Provider<RatingPromptManager> ratingPromptManagerProvider;

  public FlightView_MembersInjector(
      Provider<DateFormatterProvider> formatterProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    // These asserts run only when the JVM has assertions enabled.
    assert formatterProvider != null;
    this.formatterProvider = formatterProvider;
    assert ratingPromptManagerProvider != null;
    this.ratingPromptManagerProvider = ratingPromptManagerProvider;
  }

  public static MembersInjector<FlightView> create(
      Provider<DateFormatterProvider> formatterProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    return new FlightView_MembersInjector(formatterProvider, ratingPromptManagerProvider);
  }

  @Override
  public void injectMembers(FlightView instance) {
    // A null target fails with NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.formatterProvider = formatterProvider.get();
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }

  /**
   * Each static helper sets a single field from its provider, without the null check that
   * injectMembers does.
   */
  public static void injectFormatterProvider(
      FlightView instance, Provider<DateFormatterProvider> formatterProvider) {
    instance.formatterProvider = formatterProvider.get();
  }

  public static void injectRatingPromptManager(
      FlightView instance, Provider<RatingPromptManager> ratingPromptManagerProvider) {
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }
}
