/*
 * Dagger factory that builds a ContentManager from four providers: Gson, MetadataV1, and two rx
 * Schedulers, one for computation and one for the main thread. Each get() call pulls a value from
 * every provider and constructs a new ContentManager. Whether dependencies are shared therefore
 * depends on the providers passed in. create is a static alternative to the constructor.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.metadata.MetadataV1;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ContentManager_Factory implements Factory<ContentManager> {
  private final Provider<Gson> gsonProvider;
  private final Provider<MetadataV1> metadataProvider;
  private final Provider<Scheduler> compSchedulerProvider;
  private final Provider<Scheduler> mainThreadSchedulerProvider;

  public ContentManager_Factory(Provider<Gson> gsonProvider,
      Provider<MetadataV1> metadataProvider,
      Provider<Scheduler> compSchedulerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    // These asserts only run with JVM assertions enabled; without them, a null provider fails with
    // a NullPointerException at get().
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert metadataProvider != null;
    this.metadataProvider = metadataProvider;
    assert compSchedulerProvider != null;
    this.compSchedulerProvider = compSchedulerProvider;
    assert mainThreadSchedulerProvider != null;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
  }

  @Override
  public ContentManager get() {
    // Argument order must match the ContentManager constructor; the two Scheduler providers have
    // the same type, so swapping them still compiles.
    return new ContentManager(
        gsonProvider.get(), metadataProvider.get(), compSchedulerProvider.get(), mainThreadSchedulerProvider.get());  }

  public static Factory<ContentManager> create(Provider<Gson> gsonProvider,
      Provider<MetadataV1> metadataProvider,
      Provider<Scheduler> compSchedulerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    return new ContentManager_Factory(
        gsonProvider, metadataProvider, compSchedulerProvider, mainThreadSchedulerProvider);
  }
}
