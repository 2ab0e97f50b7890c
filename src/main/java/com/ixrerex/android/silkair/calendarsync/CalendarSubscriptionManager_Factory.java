/*
 * Dagger factory that builds a CalendarSubscriptionManager around the CalendarSubscriber its
 * provider supplies.
 */
package com.ixrerex.android.silkair.calendarsync;

import com.ixrerex.android.calendarsync.CalendarSubscriber;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarSubscriptionManager_Factory implements Factory<CalendarSubscriptionManager> {
  private final Provider<CalendarSubscriber> calendarSubscriberProvider;

  public CalendarSubscriptionManager_Factory(Provider<CalendarSubscriber> calendarSubscriberProvider) {  
    assert calendarSubscriberProvider != null;
    this.calendarSubscriberProvider = calendarSubscriberProvider;
  }

  @Override
  public CalendarSubscriptionManager get() {
    // Builds a new manager on each call; nothing here caches it.
    return new CalendarSubscriptionManager(calendarSubscriberProvider.get());
  }

  /**
   * Same as the constructor, returned as a Factory.
   */
  public static Factory<CalendarSubscriptionManager> create(Provider<CalendarSubscriber> calendarSubscriberProvider) {
    return new CalendarSubscriptionManager_Factory(calendarSubscriberProvider);
  }
}
