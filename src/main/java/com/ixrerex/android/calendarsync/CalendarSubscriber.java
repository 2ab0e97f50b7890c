/*
 * Turns calendar syncing on and off for the first system account of the configured type. subscribe
 * stores the credentials that the fetcher later sends, then enables automatic sync and marks the
 * account syncable for the calendar authority. unsubscribe clears them, stops automatic sync and
 * deletes the calendar's events, and isSubscribed requires both sync flags.
 */
package com.ixrerex.android.calendarsync;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.CalendarContract;

import com.ixrerex.android.accounts.AndroidAccounts;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;
import com.ixrerex.android.calendarsync.internal.perfs.CalendarStorage;

public final class CalendarSubscriber {

    private final Context context;
    private final CalendarProvider calendarProvider;
    private final AndroidAccounts accounts;
    private final CalendarStorage calendarStorage;

    public CalendarSubscriber(Context context, CalendarProvider calendarProvider, AndroidAccounts accounts, CalendarStorage calendarStorage) {
        this.context = context;
        this.calendarProvider = calendarProvider;
        this.accounts = accounts;
        this.calendarStorage = calendarStorage;
    }


    public boolean subscribe(String username, String password) {
        boolean result;

        // Credentials are stored even when no account exists and false is returned.
        calendarStorage.store(username, password);

        Account account = accounts.getAccount();
        accounts.getAccount();
        if (account != null) {
            ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, true);
            ContentResolver.setIsSyncable(account, CalendarContract.AUTHORITY, 1);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void unsubscribe() {
        calendarStorage.clear();

        Account account = accounts.getAccount();

        if (account != null) {
            // Stop syncing and delete the calendar's events
            ContentResolver.setSyncAutomatically(account, CalendarContract.AUTHORITY, false);
            // Only the automatic-sync flag is turned off; isSyncable stays 1, yet isSubscribed
            // still reports false.
            calendarProvider.delete();
        }
    }

    public boolean isSubscribed() {
        boolean isSubscribed = false;
        Account account = accounts.getAccount();
        if (account != null) {
            boolean syncAutomatically = ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY);
            int isSyncable = ContentResolver.getIsSyncable(account, CalendarContract.AUTHORITY);
            // A negative isSyncable means unknown and 0 means not syncable; for example, after
            // unsubscribe the values false and 1 give false.
            isSubscribed = syncAutomatically && isSyncable > 0;
        }
        return isSubscribed;
    }

}
