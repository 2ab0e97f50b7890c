/*
 * Dagger factory for BoardingPassStorage that builds a new instance from the provided Context on
 * each get.
 */
package com.ixrerex.android.silkair.boardingpass;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BoardingPassStorage_Factory implements Factory<BoardingPassStorage> {
  private final MembersInjector<BoardingPassStorage> boardingPassStorageMembersInjector;
  private final Provider<Context> contextProvider;

  public BoardingPassStorage_Factory(
      MembersInjector<BoardingPassStorage> boardingPassStorageMembersInjector,
      Provider<Context> contextProvider) {  
    // These asserts run only when Java assertions are enabled.
    assert boardingPassStorageMembersInjector != null;
    this.boardingPassStorageMembersInjector = boardingPassStorageMembersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public BoardingPassStorage get() {  
    // The constructor runs first; MembersInjectors.injectMembers then applies the members injector
    // to the new object, filling any @Inject fields or methods it declares or inherits, and
    // returns that same instance.
    return MembersInjectors.injectMembers(boardingPassStorageMembersInjector, new BoardingPassStorage(contextProvider.get()));
  }

  public static Factory<BoardingPassStorage> create(
      MembersInjector<BoardingPassStorage> boardingPassStorageMembersInjector,
      Provider<Context> contextProvider) {  
    return new BoardingPassStorage_Factory(boardingPassStorageMembersInjector, contextProvider);
  }
}
