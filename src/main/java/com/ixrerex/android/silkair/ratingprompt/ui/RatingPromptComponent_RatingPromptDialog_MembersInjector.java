/*
 * Dagger members injector that fills RatingPromptDialog's two @Inject fields, gtmManager and
 * ratingPromptManager, from providers. RatingPromptDialog.onCreate reaches it through
 * ratingPromptComponent().inject. injectMembers sets both fields in one call, while the two static
 * methods each set a single field from a provider passed in.
 */
package com.ixrerex.android.silkair.ratingprompt.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingPromptComponent_RatingPromptDialog_MembersInjector
    implements MembersInjector<RatingPromptComponent.RatingPromptDialog> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<RatingPromptManager> ratingPromptManagerProvider;

  public RatingPromptComponent_RatingPromptDialog_MembersInjector(
      Provider<GtmManager> gtmManagerProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    // Checked only when Java assertions are enabled.
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
    assert ratingPromptManagerProvider != null;
    this.ratingPromptManagerProvider = ratingPromptManagerProvider;
  }

  public static MembersInjector<RatingPromptComponent.RatingPromptDialog> create(
      Provider<GtmManager> gtmManagerProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    return new RatingPromptComponent_RatingPromptDialog_MembersInjector(
        gtmManagerProvider, ratingPromptManagerProvider);
  }

  @Override
  public void injectMembers(RatingPromptComponent.RatingPromptDialog instance) {
    // A null target raises NullPointerException with an explicit message, before any provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each provider at every injection, so whether the same object is reused
    // depends on how that provider is scoped.
    instance.gtmManager = gtmManagerProvider.get();
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }

  /**
   * Unlike injectMembers, neither static helper checks instance for null, so a null instance fails
   * on the field write itself.
   */
  public static void injectGtmManager(
      RatingPromptComponent.RatingPromptDialog instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectRatingPromptManager(
      RatingPromptComponent.RatingPromptDialog instance,
      Provider<RatingPromptManager> ratingPromptManagerProvider) {
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }
}
