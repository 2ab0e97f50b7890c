/*
 * Dagger injector that fills CalendarSubscriptionFragment's two @Inject fields from providers.
 * injectMembers sets both fields in one call, while each static inject method sets a single field.
 * Every call asks its provider again, so whether instances are shared depends on how the providers
 * are scoped.
 */
package com.ixrerex.android.silkair.calendarsync;

import com.ixrerex.android.silkair.login.LoginManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarSubscriptionFragment_MembersInjector implements MembersInjector<CalendarSubscriptionFragment> {
  private final Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider;
  private final Provider<LoginManager> loginManagerProvider;

  public CalendarSubscriptionFragment_MembersInjector(Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider, Provider<LoginManager> loginManagerProvider) {  
    // Checked only when assertions are enabled; a null otherwise fails at injection.
    assert calendarSubscriptionManagerProvider != null;
    this.calendarSubscriptionManagerProvider = calendarSubscriptionManagerProvider;
    assert loginManagerProvider != null;
    this.loginManagerProvider = loginManagerProvider;
  }

  public static MembersInjector<CalendarSubscriptionFragment> create(Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider, Provider<LoginManager> loginManagerProvider) {  
      // Same as the constructor, typed as MembersInjector.
      return new CalendarSubscriptionFragment_MembersInjector(calendarSubscriptionManagerProvider, loginManagerProvider);
  }

  @Override
  public void injectMembers(CalendarSubscriptionFragment instance) {  
    // A null fragment fails with an explicit message instead of an NPE on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, which works only because they are non-private and in this
    // package.
    instance.calendarSubscriptionManager = calendarSubscriptionManagerProvider.get();
    instance.loginManager = loginManagerProvider.get();
  }

  /**
   * Sets only this field and leaves the login manager as it was.
   */
  public static void injectCalendarSubscriptionManager(CalendarSubscriptionFragment instance, Provider<CalendarSubscriptionManager> calendarSubscriptionManagerProvider) {
    instance.calendarSubscriptionManager = calendarSubscriptionManagerProvider.get();
  }

  /**
   * Sets only the login manager and leaves the subscription manager untouched.
   */
  public static void injectLoginManager(CalendarSubscriptionFragment instance, Provider<LoginManager> loginManagerProvider) {
    instance.loginManager = loginManagerProvider.get();
  }
}
