/*
 * Builds RemoteControlManager for Dagger, pulling each constructor argument from its Provider at
 * the moment get() is called rather than at factory creation.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;
import aero.panasonic.inflight.services.seatpairing.SeatRemoteControlV1;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class RemoteControlManager_Factory implements Factory<RemoteControlManager> {
  private final Provider<SeatPairingV1> seatPairingV1Provider;

  private final Provider<SeatRemoteControlV1> seatRemoteControllerProvider;

  private final Provider<Scheduler> mainThreadSchedulerProvider;

  public RemoteControlManager_Factory(
      Provider<SeatPairingV1> seatPairingV1Provider,
      Provider<SeatRemoteControlV1> seatRemoteControllerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    // These null checks only run when Java assertions are enabled; otherwise a null provider fails
    // later, in get().
    assert seatPairingV1Provider != null;
    this.seatPairingV1Provider = seatPairingV1Provider;
    assert seatRemoteControllerProvider != null;
    this.seatRemoteControllerProvider = seatRemoteControllerProvider;
    assert mainThreadSchedulerProvider != null;
    this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
  }

  @Override
  public RemoteControlManager get() {
    // Each call resolves the three providers afresh and constructs a new manager, which in turn
    // registers itself as the service listener.
    return new RemoteControlManager(
        seatPairingV1Provider.get(),
        seatRemoteControllerProvider.get(),
        mainThreadSchedulerProvider.get());
  }

  /**
   * Static entry point matching the constructor, so callers can obtain the factory through the
   * Factory interface.
   */
  public static Factory<RemoteControlManager> create(
      Provider<SeatPairingV1> seatPairingV1Provider,
      Provider<SeatRemoteControlV1> seatRemoteControllerProvider,
      Provider<Scheduler> mainThreadSchedulerProvider) {
    return new RemoteControlManager_Factory(
        seatPairingV1Provider, seatRemoteControllerProvider, mainThreadSchedulerProvider);
  }
}
