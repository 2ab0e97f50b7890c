/*
 * Supplies SharedPreferences by handing the Context from its provider to
 * TripModule.provideSharedPreferences on every get call; create is a static shorthand for the
 * constructor.
 */
package com.ixrerex.android.silkair.trip;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final TripModule module;
  private final Provider<Context> contextProvider;

  public TripModule_ProvideSharedPreferencesFactory(TripModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {  
    // A null from the module method throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(module.provideSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(TripModule module, Provider<Context> contextProvider) {  
    return new TripModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }
}
