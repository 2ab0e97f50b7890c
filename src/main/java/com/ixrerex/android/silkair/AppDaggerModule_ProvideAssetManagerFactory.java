/*
 * Dagger factory that supplies an AssetManager by giving the Context from its provider to
 * AppDaggerModule.provideAssetManager. Each get() resolves the Context again and keeps nothing.
 */
package com.ixrerex.android.silkair;

import android.content.Context;
import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDaggerModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final AppDaggerModule module;
  private final Provider<Context> contextProvider;

  public AppDaggerModule_ProvideAssetManagerFactory(AppDaggerModule module, Provider<Context> contextProvider) {  
    // Checked only when assertions are enabled; a null otherwise fails in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetManager get() {  
    // The Context comes from its provider on each call; a null result is rejected here with this
    // message.
    return Preconditions.checkNotNull(module.provideAssetManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor, typed as Factory.
   */
  public static Factory<AssetManager> create(AppDaggerModule module, Provider<Context> contextProvider) {  
    return new AppDaggerModule_ProvideAssetManagerFactory(module, contextProvider);
  }
}
