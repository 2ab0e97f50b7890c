/*
 * Tests the trips' calendar subscription, with a member signed in and a two-flight booking loaded.
 * The calendar screen is reached from a trip's details or from the drawer's settings, and its
 * switch asks for calendar permissions and turns on the account's automatic sync. The sync adapter
 * that the manifest declares is bound and run as the system would run it. It writes into a device
 * calendar provider registered for the test, and the events are read back through the content
 * resolver.
 */
package com.ixrerex.android.silkair.calendarsync;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Process;
import android.provider.CalendarContract;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.Switch;

import com.ixrerex.android.calendarsync.CalendarSync;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CalendarSubscriptionJobsTest extends AppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDaggerComponent component = SilkairApplication.appComponent(app);

    /** A member signed in, with a booking of two flights in their trips. */
    @Before
    public void memberWithATrip() {
        // Registers DeviceCalendarProvider under the calendar authority, so the app's writes and
        // the test's queries to CalendarContract both reach it.
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        TripManager trips = component.tripManager();
        // Lets the launch's own trip sync end first, so that none of it is still running when the
        // fetch below starts.
        await("the launch's trip sync", () -> !trips.isSyncRunning());
        component.loginManager().login("8000000001", "123456", false);
        // Login answers asynchronously; the number recorded as last logged in shows that it went
        // through.
        await("the member", () -> "8000000001".equals(component.loginManager().getLastSuccessfullyLoggedKfNumber()));
        trips.fetchTrip("K7QX2M", "Tan");
        await("the trip", () -> !trips.getUpcomingTrips().isEmpty());
    }

    private Account account() {
        // Indexing the array throws if no account of that type exists yet.
        return AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type))[0];
    }

    /** Turns the calendar screen's switch on, allowing the calendar when asked, as the user does. */
    private void subscribe(Activity calendarScreen) {
        calendarScreen.findViewById(R.id.calendar_subscription_switch).performClick();
        // Granting the requested permissions on the application and then reporting the result to
        // the activity does what the system's permission dialog would.
        ShadowActivity.PermissionsRequest request = shadowOf(calendarScreen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        calendarScreen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    /** Runs the sync adapter that the manifest declares for the account, as Android's sync manager does. */
    @SuppressWarnings("unchecked")
    private SyncResult sync() throws Exception {
        // Resolves the service that answers the sync-adapter action in the app's package, as the
        // sync manager does, and builds it by that class name.
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(bind, 0).serviceInfo.name;
        Service service = Robolectric.buildService((Class<Service>) Class.forName(name), bind).create().get();
        SyncResult[] finished = new SyncResult[1];
        // the sync manager is the system's: a sync adapter takes calls from it alone
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // onFinished is where the adapter reports its outcome; the one-element array carries it
        // out of the anonymous class to the await below.
        ISyncAdapter.Stub.asInterface(service.onBind(bind)).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = result;
            }
        }, CalendarContract.AUTHORITY, account(), new Bundle());
        // Resets the calling uid right after the call, so later binder calls in the test do not
        // pass for the system's.
        ShadowBinder.reset();
        // The adapter may finish on another thread; await keeps the main looper running until
        // onFinished has been called.
        await("the sync", () -> finished[0] != null);
        return finished[0];
    }

    /** The titles of the device calendar's events, in time order. */
    private List<String> events() {
        List<String> titles = new ArrayList<>();
        // Sorted by DTSTART, so the first title is the earliest flight's.
        try (Cursor cursor = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events.TITLE}, null, null, CalendarContract.Events.DTSTART)) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    private static int calendarIcon(Activity tripDetails) {
        Menu menu = ((Toolbar) tripDetails.findViewById(R.id.toolbar)).getMenu();
        // Drawables have no simple equality, so the icon is compared by the resource it was
        // created from.
        return shadowOf(menu.findItem(R.id.menu_calendar).getIcon()).getCreatedFromResId();
    }

    @Test
    public void tripDetailsSubscribeTheTripsToTheCalendarAndShowIt() {
        ActivityController<DedicatedFragmentActivity> tripDetails = Robolectric.buildActivity(DedicatedFragmentActivity.class,
                DedicatedFragmentActivity.intent(app, new TripDetailsFragment.Builder(component.tripManager().getUpcomingTrips().get(0)))).setup();
        assertEquals(R.drawable.ic_calendar_add, calendarIcon(tripDetails.get()));
        ((Toolbar) tripDetails.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_calendar, 0);
        Activity calendarScreen = follow(tripDetails.get());
        subscribe(calendarScreen);
        assertTrue(((Switch) calendarScreen.findViewById(R.id.calendar_subscription_switch)).isChecked());
        assertTrue(ContentResolver.getSyncAutomatically(account(), CalendarContract.AUTHORITY));

        // Pausing and resuming the details screen makes it show the new subscription state in its
        // menu icon.
        tripDetails.pause().resume();
        settle(100);
        assertEquals(R.drawable.ic_calendar_tick, calendarIcon(tripDetails.get()));

        calendarScreen.findViewById(R.id.calendar_subscription_switch).performClick();
        assertFalse(((Switch) calendarScreen.findViewById(R.id.calendar_subscription_switch)).isChecked());
        tripDetails.pause().resume();
        settle(100);
        assertEquals(R.drawable.ic_calendar_add, calendarIcon(tripDetails.get()));
    }

    @Test
    public void theSyncWritesOneEventPerFlightReplacesThemAndUnsubscribingDeletesThem() throws Exception {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        await("the settings", () -> drawer.findViewById(R.id.calendar_settings) != null);
        drawer.findViewById(R.id.calendar_settings).performClick();
        Activity calendarScreen = follow(drawer);
        subscribe(calendarScreen);

        // Two flights in the booking give two events, the earliest being MI 312.
        assertFalse(sync().hasError());
        List<String> events = events();
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("MI 312 "));
        // Subscribing also sets a periodic sync every 3600 seconds.
        assertEquals(3600, ContentResolver.getPeriodicSyncs(account(), CalendarContract.AUTHORITY).get(0).period);
        try (Cursor calendars = app.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[] {CalendarContract.Calendars.CALENDAR_DISPLAY_NAME}, null, null, null)) {
            assertTrue(calendars.moveToFirst());
            assertEquals("My trips", calendars.getString(0));
            assertEquals(1, calendars.getCount());
        }

        // A second sync replaces the events rather than adding to them: the same titles come back,
        // in the same order.
        assertFalse(sync().hasError());
        assertEquals(events, events());

        // Turning the switch off deletes the events at once, with no sync run in between.
        calendarScreen.findViewById(R.id.calendar_subscription_switch).performClick();
        assertEquals(0, events().size());
    }

    @Test
    public void theFeedRefusesCredentialsOtherThanTheMembers() throws Exception {
        // No calendar screen asks for the permissions here, so they are granted directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Subscribing with a password other than the member's still returns true; the refusal
        // shows only when the sync reports an error and writes no event.
        assertTrue(CalendarSync.get().calendarSubscriber().subscribe("8000000001", "654321"));
        assertTrue(sync().hasError());
        assertEquals(0, events().size());
    }
}
