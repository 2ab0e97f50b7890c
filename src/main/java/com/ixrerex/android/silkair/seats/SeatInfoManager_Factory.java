/*
 * Builds a new SeatInfoManager on every get call, asking the held provider for a SeatProductApi at
 * that moment; create is a static shorthand for the constructor.
 */
package com.ixrerex.android.silkair.seats;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SeatInfoManager_Factory implements Factory<SeatInfoManager> {
  private final Provider<SeatProductApi> seatProductApiProvider;

  public SeatInfoManager_Factory(Provider<SeatProductApi> seatProductApiProvider) {  
    assert seatProductApiProvider != null;
    this.seatProductApiProvider = seatProductApiProvider;
  }

  @Override
  public SeatInfoManager get() {
    // Any reuse of one SeatInfoManager is left to the caller, since this call constructs a new one
    // each time.
    return new SeatInfoManager(seatProductApiProvider.get());
  }

  public static Factory<SeatInfoManager> create(Provider<SeatProductApi> seatProductApiProvider) {
    return new SeatInfoManager_Factory(seatProductApiProvider);
  }
}
