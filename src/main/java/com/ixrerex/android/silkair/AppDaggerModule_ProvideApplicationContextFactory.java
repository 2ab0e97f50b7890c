/*
 * Dagger factory that returns AppDaggerModule's application Context on each get(), without caching
 * it.
 */
package com.ixrerex.android.silkair;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppDaggerModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final AppDaggerModule module;

  public AppDaggerModule_ProvideApplicationContextFactory(AppDaggerModule module) {  
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    // The module must not return null; a null fails here with this message.
    return Preconditions.checkNotNull(module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppDaggerModule module) {  
    return new AppDaggerModule_ProvideApplicationContextFactory(module);
  }
}
