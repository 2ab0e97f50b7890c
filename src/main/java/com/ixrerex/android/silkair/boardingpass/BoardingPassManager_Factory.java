/*
 * Dagger factory for BoardingPassManager: it holds providers for the api and the storage, and on
 * each get it asks them for instances and constructs a new manager with them.
 */
package com.ixrerex.android.silkair.boardingpass;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BoardingPassManager_Factory implements Factory<BoardingPassManager> {
  private final Provider<BoardingPassApi> boardingApiProvider;
  private final Provider<BoardingPassStorage> storageProvider;

  public BoardingPassManager_Factory(Provider<BoardingPassApi> boardingApiProvider,
      Provider<BoardingPassStorage> storageProvider) {  
    // These asserts run only when Java assertions are enabled.
    assert boardingApiProvider != null;
    this.boardingApiProvider = boardingApiProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public BoardingPassManager get() {  
    return new BoardingPassManager(boardingApiProvider.get(), storageProvider.get());
  }

  public static Factory<BoardingPassManager> create(Provider<BoardingPassApi> boardingApiProvider,
      Provider<BoardingPassStorage> storageProvider) {  
    return new BoardingPassManager_Factory(boardingApiProvider, storageProvider);
  }
}
