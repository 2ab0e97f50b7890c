/*
 * A Dagger MembersInjector that fills DateInputField's package-visible formatProvider field from a
 * Provider, calling get on every injection. injectMembers rejects a null target with
 * NullPointerException. The static helper sets the field on the instance it is given directly.
 */
package com.ixrerex.android.silkair.ui.widget.inputfield;

import com.ixrerex.android.silkair.date.DateFormatterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DateInputField_MembersInjector implements MembersInjector<DateInputField> {
  private final Provider<DateFormatterProvider> formatProvider;

  public DateInputField_MembersInjector(Provider<DateFormatterProvider> formatProvider) {  
    // This check only runs when Java assertions are enabled.
    assert formatProvider != null;
    this.formatProvider = formatProvider;
  }

  public static MembersInjector<DateInputField> create(Provider<DateFormatterProvider> formatProvider) {  
      return new DateInputField_MembersInjector(formatProvider);
  }

  @Override
  public void injectMembers(DateInputField instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.formatProvider = formatProvider.get();
  }

  public static void injectFormatProvider(DateInputField instance, Provider<DateFormatterProvider> formatProvider) {  
    instance.formatProvider = formatProvider.get();
  }
}
