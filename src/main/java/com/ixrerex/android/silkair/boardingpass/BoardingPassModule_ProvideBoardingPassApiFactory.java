/*
 * Dagger factory wrapping BoardingPassModule.provideBoardingPassApi: each get fetches the
 * RestAdapter from its provider and calls the module method with it.
 */
package com.ixrerex.android.silkair.boardingpass;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class BoardingPassModule_ProvideBoardingPassApiFactory implements Factory<BoardingPassApi> {
  private final BoardingPassModule module;
  private final Provider<RestAdapter> siaRestAdapterProvider;

  public BoardingPassModule_ProvideBoardingPassApiFactory(BoardingPassModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    assert module != null;
    this.module = module;
    assert siaRestAdapterProvider != null;
    this.siaRestAdapterProvider = siaRestAdapterProvider;
  }

  @Override
  public BoardingPassApi get() {  
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // method returns null, because that method is not marked @Nullable.
    return Preconditions.checkNotNull(module.provideBoardingPassApi(siaRestAdapterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BoardingPassApi> create(BoardingPassModule module,
      Provider<RestAdapter> siaRestAdapterProvider) {  
    return new BoardingPassModule_ProvideBoardingPassApiFactory(module, siaRestAdapterProvider);
  }
}
