/*
 * Dagger factory that builds the favorites storage adapter by passing the module's provider method
 * a Context from its provider.
 */
package com.ixrerex.android.silkair.ife;

import android.content.Context;

import com.ixrerex.android.silkair.common.storage.InternalStorageAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IfeModule_ProvideFavoritesStorageAdapterFactory 
    implements Factory<InternalStorageAdapter<FavoritesManager.StampedContentMedia>> {
  private final IfeModule module;
  private final Provider<Context> contextProvider;

  public IfeModule_ProvideFavoritesStorageAdapterFactory(IfeModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public InternalStorageAdapter<FavoritesManager.StampedContentMedia> get(
      ) {  
    // get calls the module method on every call, so singleton reuse depends on how this factory is
    // wrapped. A null result is turned into an exception with the given message.
    return Preconditions.checkNotNull(
        module.provideFavoritesStorageAdapter(contextProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InternalStorageAdapter<FavoritesManager.StampedContentMedia>> create(IfeModule module, Provider<Context> contextProvider) {  
    return new IfeModule_ProvideFavoritesStorageAdapterFactory(module, contextProvider);
  }
}
