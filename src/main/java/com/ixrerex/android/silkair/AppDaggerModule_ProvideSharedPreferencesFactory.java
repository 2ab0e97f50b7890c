/*
 * Dagger factory that returns AppDaggerModule's SharedPreferences on each get(), calling the
 * module each time.
 */
package com.ixrerex.android.silkair;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDaggerModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AppDaggerModule module;

  public AppDaggerModule_ProvideSharedPreferencesFactory(AppDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {  
    // A null from the module is rejected here with this message.
    return Preconditions.checkNotNull(module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, returned as a Factory.
   */
  public static Factory<SharedPreferences> create(AppDaggerModule module) {  
    return new AppDaggerModule_ProvideSharedPreferencesFactory(module);
  }
}
