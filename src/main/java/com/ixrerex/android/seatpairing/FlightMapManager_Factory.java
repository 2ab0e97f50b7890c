/*
 * Supplies FlightMapManager instances by fetching a BroadcastMapV1 from its provider on every
 * get() call; a null provider is caught only when assertions are enabled.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.map.BroadcastMapV1;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FlightMapManager_Factory implements Factory<FlightMapManager> {
  private final Provider<BroadcastMapV1> broadcastMapProvider;

  public FlightMapManager_Factory(Provider<BroadcastMapV1> broadcastMapProvider) {
    assert broadcastMapProvider != null;
    this.broadcastMapProvider = broadcastMapProvider;
  }

  @Override
  public FlightMapManager get() {
    // Each call makes a new manager, which registers itself as both map listeners.
    return new FlightMapManager(broadcastMapProvider.get());
  }

  public static Factory<FlightMapManager> create(Provider<BroadcastMapV1> broadcastMapProvider) {
    return new FlightMapManager_Factory(broadcastMapProvider);
  }
}
