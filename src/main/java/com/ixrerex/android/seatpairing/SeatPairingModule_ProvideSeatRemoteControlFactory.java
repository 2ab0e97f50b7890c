/*
 * Produces SeatRemoteControlV1 clients by calling SeatPairingModule.provideSeatRemoteControl with
 * a Context taken from the provider on each call, and refuses a null result.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.seatpairing.SeatRemoteControlV1;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link SeatRemoteControlV1} instances.
 */
public final class SeatPairingModule_ProvideSeatRemoteControlFactory
    implements Factory<SeatRemoteControlV1> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;

  /**
   * The asserts reject null arguments only when the JVM runs with assertions on.
   */
  public SeatPairingModule_ProvideSeatRemoteControlFactory(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public SeatRemoteControlV1 get() {
    // Nothing is cached here, so each get reaches the module again. A null result throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideSeatRemoteControl(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SeatRemoteControlV1> create(
      SeatPairingModule module, 
      Provider<Context> contextProvider) {
    return new SeatPairingModule_ProvideSeatRemoteControlFactory(module, contextProvider);
  }
}
