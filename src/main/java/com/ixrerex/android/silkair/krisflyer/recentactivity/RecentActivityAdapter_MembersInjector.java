/*
 * Assigns a RecentActivityAdapter's dateFormatterProvider field from a Provider. It does this
 * either through the MembersInjector interface or through the static helper, and each call asks
 * the Provider for a value anew.
 */
package com.ixrerex.android.silkair.krisflyer.recentactivity;

import com.ixrerex.android.silkair.date.DateFormatterProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentActivityAdapter_MembersInjector implements MembersInjector<RecentActivityAdapter> {
  private final Provider<DateFormatterProvider> dateFormatterProvider;

  public RecentActivityAdapter_MembersInjector(Provider<DateFormatterProvider> dateFormatterProvider) {  
    assert dateFormatterProvider != null;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static MembersInjector<RecentActivityAdapter> create(Provider<DateFormatterProvider> dateFormatterProvider) {  
      return new RecentActivityAdapter_MembersInjector(dateFormatterProvider);
  }

  @Override
  public void injectMembers(RecentActivityAdapter instance) {  
    // A null adapter is rejected with a NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.dateFormatterProvider = dateFormatterProvider.get();

  }

  /**
   * Takes the Provider per call instead of using the stored one, and has no null check on the
   * instance.
   */
  public static void injectDateFormatterProvider(RecentActivityAdapter instance, Provider<DateFormatterProvider> dateFormatterProvider) {
    instance.dateFormatterProvider = dateFormatterProvider.get();
  }
}
