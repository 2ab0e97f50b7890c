/*
 * Builds a fresh AirportManager on each get call, pulling every constructor argument from its own
 * Provider at that moment. The seven providers are fixed at construction and passed in the same
 * order as AirportManager's constructor parameters. The factory caches nothing, so each get
 * creates a new manager, which also registers another EventBus subscriber.
 */
package com.ixrerex.android.silkair.airports;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixrerex.android.silkair.login.LoginManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class AirportManager_Factory implements Factory<AirportManager> {
  private final Provider<Context> contextProvider;
  private final Provider<AirportsApi> airportsApiProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<AssetManager> assetManagerProvider;
  private final Provider<Scheduler> mainSchedulerProvider;
  private final Provider<Scheduler> compSchedulerProvider;
  private final Provider<AirportPreferenceStorage> airportPreferenceStorageProvider;

  public AirportManager_Factory(
      Provider<Context> contextProvider,
      Provider<AirportsApi> airportsApiProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> compSchedulerProvider,
      Provider<AirportPreferenceStorage> airportPreferenceStorageProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // when get dereferences it.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert airportsApiProvider != null;
    this.airportsApiProvider = airportsApiProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
    assert compSchedulerProvider != null;
    this.compSchedulerProvider = compSchedulerProvider;
    assert airportPreferenceStorageProvider != null;
    this.airportPreferenceStorageProvider = airportPreferenceStorageProvider;
  }

  @Override
  public AirportManager get() {  
    // Arguments follow AirportManager's constructor order; the two Scheduler providers share a
    // type, so swapping main and compute would still compile.
    return new AirportManager(
        contextProvider.get(),
        airportsApiProvider.get(),
        loginManagerProvider.get(),
        assetManagerProvider.get(),
        mainSchedulerProvider.get(),
        compSchedulerProvider.get(),
        airportPreferenceStorageProvider.get());
  }

  /**
   * Static equivalent of the constructor that returns the Factory interface type.
   */
  public static Factory<AirportManager> create(
      Provider<Context> contextProvider,
      Provider<AirportsApi> airportsApiProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<AssetManager> assetManagerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> compSchedulerProvider,
      Provider<AirportPreferenceStorage> airportPreferenceStorageProvider) {  
    return new AirportManager_Factory(
        contextProvider,
        airportsApiProvider,
        loginManagerProvider,
        assetManagerProvider,
        mainSchedulerProvider,
        compSchedulerProvider,
        airportPreferenceStorageProvider);
  }
}
