package com.ixrerex.android.silkair.calendarsync;

import com.ixrerex.android.calendarsync.CalendarSubscriber;
import com.ixrerex.identity.auth.client.Credentials;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Subscribes the member's trips calendar through the calendar sync library. The feed is read with
 * the member's KrisFlyer number and PIN, the credentials the login stored.
 */
@Singleton
public class CalendarSubscriptionManager {

    private final CalendarSubscriber calendarSubscriber;

    @Inject
    CalendarSubscriptionManager(CalendarSubscriber calendarSubscriber) {
        this.calendarSubscriber = calendarSubscriber;
    }

    /**
     * False when the device holds no account of the app's type, i.e. no stored login.
     */
    public boolean subscribe(Credentials credentials) {
        return calendarSubscriber.subscribe(credentials.getUsername(), credentials.getPassword());
    }

    public void unsubscribe() {
        calendarSubscriber.unsubscribe();
    }

    public boolean isSubscribed() {
        return calendarSubscriber.isSubscribed();
    }
}
