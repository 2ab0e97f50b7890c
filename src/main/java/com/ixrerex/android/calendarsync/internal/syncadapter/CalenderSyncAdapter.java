/*
 * Runs one calendar sync on the sync adapter thread. It checks calendar write permission, fetches
 * and parses the remote calendar, finds or creates the local calendar by name, converts the events
 * to ContentValues and persists them under that calendar ID. After a successful sync it registers
 * a periodic sync using the calendar's refresh time, so each run sets the interval for the next
 * one. Failures are counted as parse exceptions on the SyncResult, and logging happens only when
 * debug is enabled.
 */
package com.ixrerex.android.calendarsync.internal.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ixrerex.android.calendarsync.internal.CalendarConverter;
import com.ixrerex.android.calendarsync.internal.CalendarFetcher;
import com.ixrerex.android.calendarsync.internal.CalendarProvider;

import java.io.IOException;
import java.util.List;

import net.fortuna.ical4j.data.ParserException;
import net.fortuna.ical4j.model.Calendar;

/**
 * Calendar sync adapter implementation
 */
public class CalenderSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String PERMISSION = "android.permission.WRITE_CALENDAR";
    private static final String TAG = CalenderSyncAdapter.class.getSimpleName();

    private final CalendarConverter calendarConverter;
    private final CalendarFetcher calendarFetcher;
    private final CalendarProvider calendarProvider;
    private final boolean debug;

    public CalenderSyncAdapter(final Context context, final boolean autoInitialize, final CalendarConverter calendarConverter, final CalendarFetcher calendarFetcher, final CalendarProvider provider, final boolean withDebug) {
        super(context, autoInitialize);
        this.calendarConverter = calendarConverter;
        this.calendarFetcher = calendarFetcher;
        this.calendarProvider = provider;
        this.debug = withDebug;
    }

    @Override
    public void onPerformSync(final Account account, final Bundle extras, final String authority,
                              final ContentProviderClient provider, final SyncResult syncResult) {

        // Runtime permission checks exist only from API 23 on; older versions rely on the
        // install-time grant, so the check is skipped. Without the permission the method returns
        // before fetching anything and leaves syncResult untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_DENIED) {
                Log.w(TAG, "Calendar write permission missing - unable to sync");
                return;
            }
        }

        try {
            if (debug) {
                Log.i(TAG, "Calendar sync start");
            }
            // A null calendar from fetch is handled like a parse failure in the else branch below.
            final Calendar calendar = calendarFetcher.fetch();
            if (calendar != null) {
                final String calendarName = calendarFetcher.getCalendarName(calendar);
                // The calendar ID is resolved first because both the converter and persist need
                // the same ID.
                final long calendarItemId = calendarProvider.getOrCreateCalendarId(calendarName);
                final List<ContentValues> calendarItems = calendarConverter.convert(calendar, calendarItemId);
                calendarProvider.persist(calendarItems, calendarItemId);
                if (debug) {
                    Log.i(TAG, "Calendar sync success");
                }
                // Reached only after persist returns without an exception, so a failed sync leaves
                // the existing periodic schedule unchanged.
                setupSyncParams(account, authority, calendar);
            } else {
                // Incrementing numParseExceptions is what the sync framework reads as a hard error
                // for this run.
                syncResult.stats.numParseExceptions++;
                syncResult.hasError();
                if (debug) {
                    Log.e(TAG, "Calendar sync error - failed to get the calendar");
                }
            }
        } catch (final IOException | ParserException exception) {
            // Network and parse failures are counted the same way as a null calendar.
            syncResult.stats.numParseExceptions++;
            syncResult.hasError();
            if (debug) {
                Log.e(TAG, "Calendar sync error \n" + exception.getMessage());
            }
        }
    }

    /**
     * addPeriodicSync with the same account, authority and empty extras replaces an earlier
     * periodic sync rather than adding another, so repeated runs only update the period. The
     * refresh time is passed as the poll frequency, which that call takes in seconds.
     */
    private void setupSyncParams(final Account account, final String authority, final Calendar calendar) {
        final long refreshRate = calendarFetcher.getCalendarRefreshTime(calendar);
        if (debug) {
            Log.i(TAG, "Setting periodic sync to : " + refreshRate);
        }
        ContentResolver.addPeriodicSync(account, authority, new Bundle(), refreshRate);
    }

    @Override
    public void onSyncCanceled() {
        if (debug) {
            Log.v(TAG, "onSyncCanceled()");
        }
    }
}
