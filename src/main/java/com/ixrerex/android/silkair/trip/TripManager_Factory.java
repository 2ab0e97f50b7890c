/*
 * Builds TripManager for Dagger by taking one value from each of six providers and passing them to
 * its constructor. Each get call constructs a new TripManager, so nothing here limits it to a
 * single instance, and each new one registers itself on the EventBus.
 */
package com.ixrerex.android.silkair.trip;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.tripstore.client.android.impl.AndroidTripStoreOperations;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class TripManager_Factory implements Factory<TripManager> {
  private final Provider<Context> contextProvider;
  private final Provider<TripApi> tripApiProvider;
  private final Provider<ExecutorService> executorProvider;
  private final Provider<LoginManager> loginManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<AndroidTripStoreOperations> androidTripStoreOperationsProvider;

  public TripManager_Factory(
      Provider<Context> contextProvider,
      Provider<TripApi> tripApiProvider,
      Provider<ExecutorService> executorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AndroidTripStoreOperations> androidTripStoreOperationsProvider) {
    // These null checks run only when Java assertions are enabled, which is off by default on
    // Android.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert tripApiProvider != null;
    this.tripApiProvider = tripApiProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert androidTripStoreOperationsProvider != null;
    this.androidTripStoreOperationsProvider = androidTripStoreOperationsProvider;
  }

  @Override
  public TripManager get() {
    // The arguments must follow the constructor's parameter order; the providers' values are read
    // at the moment get is called.
    return new TripManager(
        contextProvider.get(),
        tripApiProvider.get(),
        executorProvider.get(),
        loginManagerProvider.get(),
        sharedPreferencesProvider.get(),
        androidTripStoreOperationsProvider.get());
  }

  /**
   * Static entry point that gives the same result as the public constructor.
   */
  public static Factory<TripManager> create(
      Provider<Context> contextProvider,
      Provider<TripApi> tripApiProvider,
      Provider<ExecutorService> executorProvider,
      Provider<LoginManager> loginManagerProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<AndroidTripStoreOperations> androidTripStoreOperationsProvider) {
    return new TripManager_Factory(
        contextProvider,
        tripApiProvider,
        executorProvider,
        loginManagerProvider,
        sharedPreferencesProvider,
        androidTripStoreOperationsProvider);
  }
}
