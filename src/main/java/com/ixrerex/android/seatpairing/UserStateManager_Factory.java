/*
 * Builds a UserStateManager on demand by pulling a Context, WifiManager, ConnectivityManager and
 * Scheduler from four providers and passing them to its package-private constructor, which this
 * class can reach because both share a package. The providers are fixed at construction and read
 * only inside get(), so no dependency is resolved until an instance is asked for. create() is a
 * static shortcut to the constructor.
 */
package com.ixrerex.android.seatpairing;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class UserStateManager_Factory implements Factory<UserStateManager> {
  private final Provider<Context> contextProvider;
  private final Provider<WifiManager> wiFiManagerProvider;
  private final Provider<ConnectivityManager> connectivityManagerProvider;
  private final Provider<Scheduler> mainThreadSchedulerProvider;

  public UserStateManager_Factory(Provider<Context> contextProvider,
      Provider<WifiManager> wiFiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider is stored and surfaces as a NullPointerException at the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert wiFiManagerProvider != null;
    this.wiFiManagerProvider = wiFiManagerProvider;
    assert connectivityManagerProvider != null;
    this.connectivityManagerProvider = connectivityManagerProvider;
    assert mainThreadSchedulerProvider != null;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
  }

  @Override
  public UserStateManager get() {
    // No caching happens here: each call builds a fresh manager from fresh provider values.
    return new UserStateManager(
        contextProvider.get(),
        wiFiManagerProvider.get(),
        connectivityManagerProvider.get(),
        mainThreadSchedulerProvider.get());
  }

  public static Factory<UserStateManager> create(Provider<Context> contextProvider,
      Provider<WifiManager> wiFiManagerProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    return new UserStateManager_Factory(
        contextProvider,
        wiFiManagerProvider,
        connectivityManagerProvider,
        mainThreadSchedulerProvider);
  }
}
