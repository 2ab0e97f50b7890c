/*
 * Manages the single Android calendar tied to the first system account of the configured type. It
 * finds or creates that calendar, replaces its events wholesale and deletes them on unsubscribe.
 * Every lookup asks AndroidAccounts for the account again and reads its name and type directly, so
 * an account must exist before getOrCreateCalendarId or delete runs.
 */
package com.ixrerex.android.calendarsync.internal;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import com.ixrerex.android.accounts.AndroidAccounts;

import java.util.List;

public class CalendarProvider {

    /**
     * Value written to SYNC_EVENTS when the calendar is created.
     */
    public static final int ENABLED = 1;
    private final Context context;
    private final AndroidAccounts androidAccounts;
    private ContentResolver contentResolver;

    public CalendarProvider(Context context, AndroidAccounts androidAccounts) {
        this.context = context;
        this.androidAccounts = androidAccounts;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * The name is used only when creating the calendar; an existing calendar keeps its name.
     */
    public long getOrCreateCalendarId(String calendarName) {
        Long calendarId = getCalendarId();

        if (calendarId == null) {
            calendarId = createCalendar(calendarName);
        }

        return calendarId;
    }

    private Long getCalendarId() {
        final String projection[] = new String[]{BaseColumns._ID};
        final String selection = String.format("%s = ? AND %s = ?", CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE);

        final Account account = androidAccounts.getAccount();

        final String accountName = account.name;
        final String accountType = account.type;

        final String[] selectionArgs = new String[] {accountName, accountType};
        // Matching on both account name and type keeps out calendars of other accounts; if several
        // match, the first row's id is used.
        final Cursor cursor = contentResolver.query(CalendarContract.Calendars.CONTENT_URI, projection, selection, selectionArgs, null);

        Long calendarId = null;

        if (cursor.moveToFirst()) {
            calendarId = cursor.getLong(0);
        }
        cursor.close();

        return calendarId;
    }

    private long createCalendar(String calendarName) {
        Account account = androidAccounts.getAccount();
        final String accountName = account.name;
        final String accountType = account.type;

        final ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        values.put(CalendarContract.Calendars.VISIBLE, true);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, ENABLED);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarName);
        values.put(CalendarContract.Calendars.MAX_REMINDERS, 0);

        // Inserting a calendar row must go through the sync-adapter URI built below; parseId reads
        // the new row's id from the last segment of the returned URI.
        return ContentUris.parseId(contentResolver.insert(asSyncAdapter(CalendarContract.Calendars.CONTENT_URI), values));
    }

    public void persist(List<ContentValues> contentValuesList, long calendarId) {
        final ContentResolver contentResolver = context.getContentResolver();
        // Every sync replaces all events of the calendar: existing rows are deleted before the new
        // list is inserted, so an empty list leaves the calendar empty.
        contentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{calendarId + ""});
        ContentValues[] valuesArray = contentValuesList.toArray(new ContentValues[contentValuesList.size()]);
        contentResolver.bulkInsert(CalendarContract.Events.CONTENT_URI, valuesArray);
    }

    public void delete() {
        // Only events are removed; the calendar row stays and is reused by the next
        // getOrCreateCalendarId.
        final Long calendarId = getCalendarId();
        if (calendarId != null) {
            final ContentResolver contentResolver = context.getContentResolver();
            contentResolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{calendarId + ""});
        }
    }

    private Uri asSyncAdapter(Uri uri) {
        Account account = androidAccounts.getAccount();
        final String accountName = account.name;
        final String accountType = account.type;
        // Marking the caller as sync adapter, with the owning account's name and type, lets the
        // insert write columns reserved for sync adapters.
        return uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType).build();
    }

}
