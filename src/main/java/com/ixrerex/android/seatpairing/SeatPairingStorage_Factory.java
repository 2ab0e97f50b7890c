/*
 * Builds SeatPairingStorage objects by passing a Context and a Gson instance, each taken from its
 * provider at call time, to the storage constructor. The factory holds no instance, so each get
 * call runs getSharedPreferences again and returns a new storage object.
 */
package com.ixrerex.android.seatpairing;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating {@link SeatPairingStorage} instances.
 */
public final class SeatPairingStorage_Factory implements Factory<SeatPairingStorage> {
  private final Provider<Context> contextProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * The asserts guard against null providers only when assertions are enabled.
   */
  public SeatPairingStorage_Factory(
      Provider<Context> contextProvider, 
      Provider<Gson> gsonProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override 
  public SeatPairingStorage get() {    
    // The Context is fetched before Gson, matching the constructor's parameter order.
    return new SeatPairingStorage(contextProvider.get(), gsonProvider.get());
  }

  public static Factory<SeatPairingStorage> create(
      Provider<Context> contextProvider, 
      Provider<Gson> gsonProvider) {
    return new SeatPairingStorage_Factory(contextProvider, gsonProvider);
  }
}
