/*
 * Immutable pair of subscription username and password, built by CalendarStorage.get(); either
 * field is null when that key was never stored.
 */
package com.ixrerex.android.calendarsync.internal.model;

/**
 * Holds the calendar subscription credentials
 */
public final class CalendarCredentials {

    public final String username;
    public final String password;

    public CalendarCredentials(final String username, final String password) {
        this.username = username;
        this.password = password;
    }
}
