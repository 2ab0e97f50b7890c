/*
 * Dagger factory that returns AppDaggerModule's Gson on each get(); any reuse of one instance is
 * up to the module.
 */
package com.ixrerex.android.silkair;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDaggerModule_ProvideGsonFactory implements Factory<Gson> {
  private final AppDaggerModule module;

  public AppDaggerModule_ProvideGsonFactory(AppDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {  
    // A null from provideGson fails here with this message instead of being injected.
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(AppDaggerModule module) {  
    return new AppDaggerModule_ProvideGsonFactory(module);
  }
}
