/*
 * Sets the BoardingPassManager and GtmManager fields of BoardingPassPagerFragment from the two
 * providers given to the constructor or to create(). injectMembers needs a non-null fragment and
 * assigns both fields, each from its own get() call at that moment, while the static helpers
 * assign one field each. Non-null providers are checked only through assertions.
 */
package com.ixrerex.android.silkair.boardingpass.ui;

import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.boardingpass.BoardingPassManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoardingPassPagerFragment_MembersInjector implements MembersInjector<BoardingPassPagerFragment> {
  private final Provider<BoardingPassManager> boardingPassManagerProvider;
  private final Provider<GtmManager> gtmManagerProvider;

  public BoardingPassPagerFragment_MembersInjector(Provider<BoardingPassManager> boardingPassManagerProvider, Provider<GtmManager> gtmManagerProvider) {  
    assert boardingPassManagerProvider != null;
    this.boardingPassManagerProvider = boardingPassManagerProvider;  
    assert gtmManagerProvider != null;
    this.gtmManagerProvider = gtmManagerProvider;
  }

  public static MembersInjector<BoardingPassPagerFragment> create(Provider<BoardingPassManager> boardingPassManagerProvider, Provider<GtmManager> gtmManagerProvider) {  
      return new BoardingPassPagerFragment_MembersInjector(boardingPassManagerProvider, gtmManagerProvider);
  }

  @Override
  public void injectMembers(BoardingPassPagerFragment instance) {  
    // A null fragment is rejected with a NullPointerException that carries a message, before
    // either field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.boardingPassManager = boardingPassManagerProvider.get();  
    instance.gtmManager = gtmManagerProvider.get();
  }

  public static void injectBoardingPassManager(BoardingPassPagerFragment instance, Provider<BoardingPassManager> boardingPassManagerProvider) {
    instance.boardingPassManager = boardingPassManagerProvider.get();
  }

  public static void injectGtmManager(BoardingPassPagerFragment instance, Provider<GtmManager> gtmManagerProvider) {
    instance.gtmManager = gtmManagerProvider.get();
  }
}
