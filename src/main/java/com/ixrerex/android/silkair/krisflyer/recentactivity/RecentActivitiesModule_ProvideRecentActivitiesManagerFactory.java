/*
 * Dagger factory for RecentActivitiesManager. Each get() pulls the comp scheduler, the main
 * scheduler and the API from their providers and hands them to
 * RecentActivitiesModule.provideRecentActivitiesManager. It holds no instance between calls, so
 * each get() reaches the module again.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class RecentActivitiesModule_ProvideRecentActivitiesManagerFactory implements Factory<RecentActivitiesManager> {
  private final RecentActivitiesModule module;
  /**
   * Both scheduler providers have the same type, so only their position tells comp from main;
   * swapping them in create would swap the threads the request and its results run on.
   */
  private final Provider<Scheduler> compSchedulerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<RecentActivitiesApi> apiProvider;

  public RecentActivitiesModule_ProvideRecentActivitiesManagerFactory(
      RecentActivitiesModule module,
      Provider<Scheduler> compSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<RecentActivitiesApi> apiProvider) {  
    // Effective only with assertions enabled; otherwise a null provider fails on its first use in
    // get().
    assert module != null;
    this.module = module;
    assert compSchedulerProvider != null;
    this.compSchedulerProvider = compSchedulerProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public RecentActivitiesManager get() {  
    // Arguments follow the module's order, comp then main; a null manager fails here with this
    // message.
    return Preconditions.checkNotNull(
        module.provideRecentActivitiesManager(compSchedulerProvider.get(), mainSchedulerProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecentActivitiesManager> create(
      RecentActivitiesModule module,
      Provider<Scheduler> compSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<RecentActivitiesApi> apiProvider) {  
    return new RecentActivitiesModule_ProvideRecentActivitiesManagerFactory(module, compSchedulerProvider, mainSchedulerProvider, apiProvider);
  }
}
