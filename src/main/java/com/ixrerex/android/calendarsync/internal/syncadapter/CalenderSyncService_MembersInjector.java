/*
 * Dagger members injector that sets the adapter field of CalenderSyncService from a Provider. It
 * writes the package-private field directly, which is why it lives in the service's package.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalenderSyncService_MembersInjector implements MembersInjector<CalenderSyncService> {
  private final Provider<CalenderSyncAdapter> calenderSyncAdapterProvider;

  public CalenderSyncService_MembersInjector(Provider<CalenderSyncAdapter> calenderSyncAdapterProvider) {  
    assert calenderSyncAdapterProvider != null;
    this.calenderSyncAdapterProvider = calenderSyncAdapterProvider;
  }

  public static MembersInjector<CalenderSyncService> create(Provider<CalenderSyncAdapter> calenderSyncAdapterProvider) {  
      return new CalenderSyncService_MembersInjector(calenderSyncAdapterProvider);
  }

  @Override
  public void injectMembers(CalenderSyncService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again. Whether that returns the same adapter depends on the
    // provider, which DaggerCalendarServiceComponent wraps in DoubleCheck so that it keeps a
    // single instance.
    instance.calenderSyncAdapter = calenderSyncAdapterProvider.get();
  }

  public static void injectCalenderSyncAdapter(CalenderSyncService instance, Provider<CalenderSyncAdapter> calenderSyncAdapterProvider) {  
    instance.calenderSyncAdapter = calenderSyncAdapterProvider.get();
  }
}
