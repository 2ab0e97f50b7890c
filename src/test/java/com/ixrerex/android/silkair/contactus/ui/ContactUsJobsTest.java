/*
 * Tests contact us from the help screen. Contact us opens a city list; its chosen city comes back
 * as a result that returnResult delivers by hand, and the office details then fill the screen. The
 * list is found from a saved home city, a search, or a simulated location. ServiceStatus can take
 * the contact service down to show the fallback: first a kept list, then a bundled one. The outage
 * is cleared after each test, so it cannot reach the next one.
 */
package com.ixrerex.android.silkair.contactus.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.contactus.ContactInfo;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ContactUsJobsTest extends AppJobTest {

    @After
    public void endOutage() {
        ServiceStatus.setDown(null);
    }

    @Test
    public void contactUsShowsTheOfficesOfTheHomeCity() {
        // With a home city saved, the city list picks that city's offices and finishes by itself.
        SilkairApplication.appComponent(RuntimeEnvironment.getApplication()).airportManager()
                .getAirportPreferenceStorage().saveHomeCity(new Airport("SIN", "Singapore"));
        DrawerActivity drawer = openHelp();
        Activity contact = openContactUs(drawer);
        // the city list finds the home city's offices by itself and hands them back
        Activity cities = follow(contact);
        await("the home city's offices", cities::isFinishing);
        returnResult(contact, cities);
        assertEquals("Singapore, Singapore", text(contact, R.id.city));
        List<String> rows = rows(contact);
        // Rows run office name, then each detail's title and text, so the first three are the
        // office and its telephone.
        assertEquals(Arrays.asList("Reservations", "Telephone", "+65 6000 0100"), rows.subList(0, 3));
        assertTrue(rows.contains("10 Airline Road, #02-01, Singapore 819830"));

        // they are kept: the next time they show at once
        contact = openContactUs(drawer);
        assertEquals("Singapore, Singapore", text(contact, R.id.city));
        // Every intent started on reopening must have no component; a second city list would carry
        // one and fail the test.
        for (Intent started; (started = Shadows.shadowOf(contact).getNextStartedActivity()) != null; ) {
            // only the first list's request for the location permission, no second list
            assertNull(started.getComponent());
        }
    }

    @Test
    public void aCityFoundInTheSearchableListShowsItsOffices() {
        DrawerActivity drawer = openHelp();
        Activity contact = openContactUs(drawer);
        Activity cities = openCities(contact);
        MenuItem searchItem = Shadows.shadowOf(cities).getOptionsMenu().findItem(R.id.action_search);
        await("the search action", searchItem::isVisible);
        ((SearchView) searchItem.getActionView()).setQuery("nep", false);
        ListView list = cities.findViewById(R.id.contactsList);
        await("the cities of Nepal", () -> list.getAdapter().getCount() == 1);
        // Gives the filtered list time to lay out its row before it is clicked.
        settle(50);
        list.performItemClick(list.getChildAt(0), 0, 0);
        returnResult(contact, cities);
        assertEquals("Kathmandu, Nepal", text(contact, R.id.city));
    }

    @Test
    public void nearbyOfficesComeFromTheLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location bangkok = new Location(LocationManager.GPS_PROVIDER);
        bangkok.setLatitude(13.75);
        bangkok.setLongitude(100.5);
        // The fix is stamped with the current time and fed through an enabled GPS provider, as a
        // live reading would be.
        bangkok.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).simulateLocation(bangkok);

        DrawerActivity drawer = openHelp();
        Activity contact = openContactUs(drawer);
        Activity cities = openCities(contact);
        ListView nearby = cities.findViewById(R.id.nearbyList);
        await("the nearby offices", () -> nearby.getAdapter() != null);
        // within 500 miles; Bangkok once, though both its airports are
        assertEquals(Arrays.asList("Bangkok", "Ho Chi Minh City"), cityNames(nearby));
        settle(50);
        // Position 1 is the second nearby city, which should come back as Ho Chi Minh City.
        nearby.performItemClick(nearby.getChildAt(1), 1, 1);
        returnResult(contact, cities);
        assertEquals("Ho Chi Minh City, Vietnam", text(contact, R.id.city));
    }

    @Test
    public void whenTheServerFailsTheKeptListThenTheBundledOneIsUsed() {
        // Three phases: with the service down and nothing kept, the bundled list shows (no Perth);
        // once up, the served list includes Perth and is kept; down again, the kept list equals
        // the served one.
        DrawerActivity drawer = openHelp();
        ServiceStatus.setDown("/contactus");
        List<String> bundled = cityNames(openCities(openContactUs(drawer)).findViewById(R.id.contactsList));
        assertFalse(bundled.contains("Perth"));
        assertTrue(bundled.contains("Ho Chi Minh City"));

        ServiceStatus.setDown(null);
        List<String> served = cityNames(openCities(openContactUs(drawer)).findViewById(R.id.contactsList));
        assertTrue(served.contains("Perth"));

        ServiceStatus.setDown("/contactus");
        assertEquals(served, cityNames(openCities(openContactUs(drawer)).findViewById(R.id.contactsList)));
    }

    private static DrawerActivity openHelp() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_help).performClick();
        await("the help screen", () -> drawer.findViewById(R.id.btn_contact_us) != null);
        return drawer;
    }

    private static Activity openContactUs(DrawerActivity drawer) {
        drawer.findViewById(R.id.btn_contact_us).performClick();
        return follow(drawer);
    }

    /** The city list that contact us opens, once its cities are there. */
    private static Activity openCities(Activity contact) {
        Activity cities = follow(contact);
        ListView list = cities.findViewById(R.id.contactsList);
        await("the cities", () -> list.getAdapter() != null);
        return cities;
    }

    /** Hands the closed picker's result to the screen that opened it, as Android does. */
    private static void returnResult(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver results by itself, so the picker's own intent stands for
        // the request and its code and data go to the caller.
        Shadows.shadowOf(caller).receiveResult(picker.getIntent(),
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    private static List<String> cityNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ContactInfo) list.getAdapter().getItem(i)).getCity());
        }
        return names;
    }

    /** The texts of the office details' rows: each office's name, then its details' titles and texts. */
    private static List<String> rows(Activity contact) {
        RecyclerView details = contact.findViewById(R.id.recycler_view);
        await("the office details", () -> details.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < details.getChildCount(); i++) {
            View row = details.getChildAt(i);
            // Every row has a title; only detail rows also have infoView, so a name row adds one
            // entry and a detail row two.
            rows.add(text(row, R.id.title));
            if (row.findViewById(R.id.infoView) != null) {
                rows.add(text(row, R.id.infoView));
            }
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
