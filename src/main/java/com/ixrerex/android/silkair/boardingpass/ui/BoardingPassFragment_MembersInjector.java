/*
 * Fills the two @Inject fields of BoardingPassFragment from providers handed to the constructor or
 * to the static create factory. injectMembers sets both fields at once, while the two static
 * inject methods set one field each on a given instance. Each provider's get() is called at
 * injection time, so the provider decides whether fragments share the objects they receive.
 */
package com.ixrerex.android.silkair.boardingpass.ui;

import com.ixrerex.android.silkair.date.DateFormatterProvider;
import com.ixrerex.android.silkair.ui.ScreenOrientationActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BoardingPassFragment_MembersInjector implements MembersInjector<BoardingPassFragment> {
  private final Provider<DateFormatterProvider> formatProvider;
  private final Provider<ScreenOrientationActivity.PortraitLockComponent> portraitLockComponentProvider;

  public BoardingPassFragment_MembersInjector(Provider<DateFormatterProvider> formatProvider, Provider<ScreenOrientationActivity.PortraitLockComponent> portraitLockComponentProvider) {  
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, at get().
    assert formatProvider != null;
    this.formatProvider = formatProvider;  
    assert portraitLockComponentProvider != null;
    this.portraitLockComponentProvider = portraitLockComponentProvider;
  }

  public static MembersInjector<BoardingPassFragment> create(Provider<DateFormatterProvider> formatProvider, Provider<ScreenOrientationActivity.PortraitLockComponent> portraitLockComponentProvider) {  
      return new BoardingPassFragment_MembersInjector(formatProvider, portraitLockComponentProvider);
  }

  @Override
  public void injectMembers(BoardingPassFragment instance) {  
    // A null target is rejected with a message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.formatProvider = formatProvider.get();  
    instance.portraitLockComponent = portraitLockComponentProvider.get();
  }

  public static void injectFormatProvider(BoardingPassFragment instance, Provider<DateFormatterProvider> formatProvider) {
    instance.formatProvider = formatProvider.get();
  }

  public static void injectPortraitLockComponent(BoardingPassFragment instance, Provider<ScreenOrientationActivity.PortraitLockComponent> portraitLockComponentProvider) {
    instance.portraitLockComponent = portraitLockComponentProvider.get();
  }
}
