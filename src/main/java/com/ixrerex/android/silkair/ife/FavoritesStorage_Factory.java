/*
 * Supplies FavoritesStorage to the injection framework: get calls the constructor with the current
 * values of the scheduler provider and the storage adapter provider, and create is a static
 * shortcut to the constructor. The asserts reject null providers only when the JVM runs with
 * assertions enabled.
 */
package com.ixrerex.android.silkair.ife;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;
import com.ixrerex.android.silkair.ife.FavoritesManager.StampedContentMedia;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class FavoritesStorage_Factory implements Factory<FavoritesStorage> {
  private final Provider<Scheduler> compSchedulerProvider;
  private final Provider<InternalStorageAdapter<StampedContentMedia>> storageAdapterProvider;

  public FavoritesStorage_Factory(
      Provider<Scheduler> compSchedulerProvider,
      Provider<InternalStorageAdapter<StampedContentMedia>> storageAdapterProvider) {
    assert compSchedulerProvider != null;
    this.compSchedulerProvider = compSchedulerProvider;
    assert storageAdapterProvider != null;
    this.storageAdapterProvider = storageAdapterProvider;
  }

  @Override
  public FavoritesStorage get() {
    // Each call reads both providers again and builds a new instance.
    return new FavoritesStorage(
        compSchedulerProvider.get(), storageAdapterProvider.get());
  }

  public static Factory<FavoritesStorage> create(
      Provider<Scheduler> compSchedulerProvider,
      Provider<InternalStorageAdapter<StampedContentMedia>> storageAdapterProvider) {
    return new FavoritesStorage_Factory(compSchedulerProvider, storageAdapterProvider);
  }
}
