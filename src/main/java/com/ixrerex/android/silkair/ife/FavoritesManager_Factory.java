/*
 * Supplies FavoritesManager to the injection framework: get builds a new instance from the current
 * values of the storage and scheduler providers, and create is a static shortcut to the
 * constructor. The asserts check the providers only when assertions are enabled.
 */
package com.ixrerex.android.silkair.ife;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class FavoritesManager_Factory implements Factory<FavoritesManager> {
  private final Provider<FavoritesStorage> favsStorageProvider;
  private final Provider<Scheduler> mainSchedulerProvider;

  public FavoritesManager_Factory(
      Provider<FavoritesStorage> favsStorageProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    assert favsStorageProvider != null;
    this.favsStorageProvider = favsStorageProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public FavoritesManager get() {
    // Arguments follow the constructor's order, storage first and then the scheduler.
    return new FavoritesManager(
        favsStorageProvider.get(), mainSchedulerProvider.get());
  }

  public static Factory<FavoritesManager> create(
      Provider<FavoritesStorage> favsStorageProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new FavoritesManager_Factory(favsStorageProvider, mainSchedulerProvider);
  }
}
