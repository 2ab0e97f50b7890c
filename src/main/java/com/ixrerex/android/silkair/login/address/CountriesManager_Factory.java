/*
 * Supplies CountriesManager instances for dependency injection by pulling an AssetManager and two
 * schedulers from providers and passing them to the package-private constructor.
 */
package com.ixrerex.android.silkair.login.address;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class CountriesManager_Factory implements Factory<CountriesManager> {
  private final Provider<AssetManager> assetManagerProvider;
  private final Provider<Scheduler> compSchedulerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * The assertions reject null providers only when the JVM runs with assertions enabled; otherwise
   * a null shows up later as a NullPointerException in get.
   */
  public CountriesManager_Factory(
      Provider<AssetManager> assetManagerProvider,
      Provider<Scheduler> compSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert compSchedulerProvider != null;
    this.compSchedulerProvider = compSchedulerProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  /**
   * Builds a new instance on each call and asks every provider afresh. The argument order must
   * match the constructor: asset manager, then the computation scheduler, then the main one.
   */
  @Override
  public CountriesManager get() {
    return new CountriesManager(
        assetManagerProvider.get(), compSchedulerProvider.get(), mainSchedulerProvider.get());
  }

  public static Factory<CountriesManager> create(
      Provider<AssetManager> assetManagerProvider,
      Provider<Scheduler> compSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new CountriesManager_Factory(
        assetManagerProvider, compSchedulerProvider, mainSchedulerProvider);
  }
}
