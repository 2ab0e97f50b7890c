/*
 * Fills the three @Inject fields of SplashActivity from Dagger providers. The injector is built
 * with one provider per field. injectMembers asks each provider for a value on every call, assigns
 * the values in field order, and rejects a null target with a NullPointerException. The static
 * inject methods each set a single field from a given provider. The constructor null checks are
 * Java assert statements, so they run only when assertions are enabled.
 */
package com.ixrerex.android.silkair.splash;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.ratingprompt.RatingPromptManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Scheduler;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<GtmManager> gtmManagerProvider;
  private final Provider<RatingPromptManager> ratingPromptManagerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;

  public SplashActivity_MembersInjector(
      Provider<GtmManager> gtmManagerProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider,
      Provider<Scheduler> mainSchedulerProvider) {  
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;  
    assert ratingPromptManagerProvider != null;
    this.ratingPromptManagerProvider = ratingPromptManagerProvider;  
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<GtmManager> gtmManagerProvider,
      Provider<RatingPromptManager> ratingPromptManagerProvider,
      Provider<Scheduler> mainSchedulerProvider) {  
      return new SplashActivity_MembersInjector(gtmManagerProvider, ratingPromptManagerProvider, mainSchedulerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Nothing is cached here; each get() either builds a new value or returns a shared one,
    // depending on the provider's scope.
    instance.gtmManager = gtmManagerProvider.get();    instance.ratingPromptManager = ratingPromptManagerProvider.get();    instance.mainScheduler = mainSchedulerProvider.get();  }

  public static void injectGtmManager(SplashActivity instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectRatingPromptManager(SplashActivity instance, Provider<RatingPromptManager> ratingPromptManagerProvider) {
    instance.ratingPromptManager = ratingPromptManagerProvider.get();
  }

  public static void injectMainScheduler(SplashActivity instance, Provider<Scheduler> mainSchedulerProvider) {
    instance.mainScheduler = mainSchedulerProvider.get();
  }
}
