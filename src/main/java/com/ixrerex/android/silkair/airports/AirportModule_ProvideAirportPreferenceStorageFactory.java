/*
 * Produces AirportPreferenceStorage on each get by calling the module's provider method with the
 * Context the provider supplies at that moment, and rejects a null result.
 */
package com.ixrerex.android.silkair.airports;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AirportModule_ProvideAirportPreferenceStorageFactory implements Factory<AirportPreferenceStorage> {
  private final AirportModule module;
  private final Provider<Context> contextProvider;

  public AirportModule_ProvideAirportPreferenceStorageFactory(
      AirportModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AirportPreferenceStorage get() {  
    // Throws NullPointerException with this message when the module returns null, because the
    // binding is not marked nullable.
    return Preconditions.checkNotNull(
        module.provideAirportPreferenceStorage(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AirportPreferenceStorage> create(
      AirportModule module, Provider<Context> contextProvider) {  
    return new AirportModule_ProvideAirportPreferenceStorageFactory(module, contextProvider);
  }
}
