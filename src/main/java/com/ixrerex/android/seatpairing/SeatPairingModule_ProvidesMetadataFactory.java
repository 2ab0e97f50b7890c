/*
 * Produces MetadataV1 clients by delegating to SeatPairingModule.providesMetadata with a Context
 * drawn per call, and turns a null result into an error.
 */
package com.ixrerex.android.seatpairing;

import aero.panasonic.inflight.services.metadata.MetadataV1;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link MetadataV1} instances.
 */
public final class SeatPairingModule_ProvidesMetadataFactory
    implements Factory<MetadataV1> {
  private final SeatPairingModule module;
  private final Provider<Context> contextProvider;

  /**
   * The asserts check the arguments only when assertions are enabled.
   */
  public SeatPairingModule_ProvidesMetadataFactory(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override 
  public MetadataV1 get() {
    // Every call goes through the module again. A null return throws NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        module.providesMetadata(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MetadataV1> create(
      SeatPairingModule module,
      Provider<Context> contextProvider) {
    return new SeatPairingModule_ProvidesMetadataFactory(module, contextProvider);
  }
}
