/*
 * Robolectric tests of flight status search from the drawer: by route, with airports taken from
 * the picker screen and a day from a spinner, and by flight number on the second tab. Results open
 * a flight list or a details screen. The tests check their content, a refresh of the details, that
 * a route search is remembered, red error hints, not-found toasts, and on a tablet the station
 * list shown beside the search. tab finds a tab's view by fragment class among the children of the
 * fragment tagged hosted_fragment, and days are matched through the app's own date formatter.
 */
package com.ixrerex.android.silkair.flightstatus.ui;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.AirportPickingJobTest;
import com.ixrerex.android.silkair.flightstatus.FlightStatusUtils;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRouteResponse;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FlightStatusJobsTest extends AirportPickingJobTest {

    @Test
    public void flightsOfARouteAndDayThenDetailsRefreshed_andTheSearchRemembered() {
        DrawerActivity drawer = openFlightStatus();
        TextView departure = (TextView) drawer.findViewById(R.id.departure_airport);
        departure.performClick();
        // The picker is started for a result, and the departure must be set before the arrival
        // picker opens, since that one lists the departure's destinations.
        Activity picker = followForResult(drawer);
        assertTrue(listed(picker).contains("SIN"));
        // Typing part of a city name filters the picker; the codes left are compared with a
        // one-item list.
        assertEquals(singletonList("SIN"), type(picker, "singapore"));
        tap(picker, "SIN");
        returnResult(drawer, picker);
        drawer.findViewById(R.id.arrival_airport).performClick();
        picker = followForResult(drawer);
        // the arrivals are the departure's destinations
        assertFalse(listed(picker).contains("SIN"));
        assertEquals(singletonList("KUL"), type(picker, "kuala"));
        tap(picker, "KUL");
        returnResult(drawer, picker);
        // Offset 1 is tomorrow; the remembered search at the end is checked for the same day.
        chooseDay(tab(drawer, FindByRouteFragment.class).findViewById(R.id.date_selection), 1);
        drawer.findViewById(R.id.search_flight_status).performClick();

        Activity result = follow(drawer);
        ListView flights = (ListView) result.findViewById(R.id.flightsList);
        assertEquals("Singapore - Kuala Lumpur", ((TextView) result.findViewById(R.id.routeText)).getText().toString());
        List<String> numbers = new ArrayList<>();
        // Collects carrier code plus number in adapter order, so indexOf gives the row to click.
        for (int i = 0; i < flights.getAdapter().getCount(); i++) {
            FlightStatusRouteResponse.Route route = (FlightStatusRouteResponse.Route) flights.getAdapter().getItem(i);
            numbers.add(route.getCarrierCode() + route.getFlightNumber());
        }
        assertEquals(0, numbers.indexOf("MI310"));
        // The codeshare row shows a note as a toast, while the MI310 row at position 0 opens the
        // details screen.
        Shadows.shadowOf(flights).performItemClick(numbers.indexOf("VA5310"));
        assertEquals(result.getString(R.string.flightstatus_codeshare_note), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(flights).performItemClick(0);

        Activity details = follow(result);
        assertEquals("MI310", ((TextView) details.findViewById(R.id.flight_number)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.plane_model)).getText().toString().endsWith(", Direct"));
        ListView legs = (ListView) details.findViewById(R.id.legList);
        assertEquals(1, legs.getAdapter().getCount());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) details.findViewById(R.id.swipeView);
        // A pull is played by turning the spinner on and calling the hosted fragment's onRefresh;
        // the wait ends once the fragment turns it off.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) hosted((FragmentActivity) details)).onRefresh();
        await("the refreshed status", () -> !pull.isRefreshing());
        // The details screen must survive the refresh and still list its one leg.
        assertFalse(details.isFinishing());
        assertEquals(1, legs.getAdapter().getCount());

        // A new drawer shows the last route and day, so the search was stored and not only held in
        // the old views.
        DrawerActivity again = openFlightStatus();
        assertEquals("Singapore - SIN", ((TextView) again.findViewById(R.id.departure_airport)).getText().toString());
        assertEquals("Kuala Lumpur - KUL", ((TextView) again.findViewById(R.id.arrival_airport)).getText().toString());
        assertEquals(day(again, 1), selectedDay(tab(again, FindByRouteFragment.class).findViewById(R.id.date_selection)));
    }

    @Test
    public void missingAirportTurnsItsHintRed_andNoFlightsIsNotFound() {
        DrawerActivity drawer = openFlightStatus();
        TextView departure = (TextView) drawer.findViewById(R.id.departure_airport);
        TextView arrival = (TextView) drawer.findViewById(R.id.arrival_airport);
        departure.performClick();
        choose(drawer, "SIN");
        // With only a departure set, the search marks the arrival's hint red, leaves the
        // departure's hint alone and starts no screen.
        drawer.findViewById(R.id.search_flight_status).performClick();
        int red = drawer.getResources().getColor(R.color.error_red);
        assertEquals(red, arrival.getCurrentHintTextColor());
        assertNotEquals(red, departure.getCurrentHintTextColor());
        assertNull(Shadows.shadowOf(drawer).getNextStartedActivity());

        // Melbourne is a destination of Singapore (two flights), but no change connects them
        arrival.performClick();
        choose(drawer, "MEL");
        drawer.findViewById(R.id.search_flight_status).performClick();
        // The not-found toast is awaited since it depends on the search's answer.
        await("the not-found message", () -> drawer.getString(R.string.flightstatus_searchByRoute_notFound)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(drawer).getNextStartedActivity());
    }

    @Test
    public void flightServingOneStationOpensItsDetails() {
        DrawerActivity drawer = openFlightStatus();
        // Offset 0 is today; with a single station the details screen is started straight from the
        // drawer.
        searchByNumber(drawer, "310", 0);
        Activity details = follow(drawer);
        assertEquals("MI310", ((TextView) details.findViewById(R.id.flight_number)).getText().toString());
        assertEquals(1, ((ListView) details.findViewById(R.id.legList)).getAdapter().getCount());
    }

    @Test
    public void emptyNumberIsRefused_andAnUnknownFlightIsNotFound() {
        DrawerActivity drawer = openFlightStatus();
        // An empty number turns the field's label red.
        searchByNumber(drawer, "", 0);
        TextView label = (TextView) tab(drawer, FindByFlightNumberFragment.class).findViewById(R.id.flight_number)
                .findViewById(R.id.label);
        assertEquals(drawer.getResources().getColor(R.color.error_red), label.getCurrentTextColor());

        searchByNumber(drawer, "999", 0);
        // The expected toast joins the not-found title and message with a period and a space.
        String notFound = drawer.getString(R.string.flightstatus_search_byflightnumber_notfound_title) + ". "
                + drawer.getString(R.string.flightstatus_search_byflightnumber_notfound_message);
        await("the not-found message", () -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(drawer).getNextStartedActivity());
    }

    /**
     * On a tablet the station picker stands in the pane beside the search, both listening: the
     * station's answer goes to the picker alone.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void flightServingSeveralStationsAsksForTheStationFirst() {
        DrawerActivity drawer = openFlightStatus();
        // MI564 flies Singapore - Cebu - Davao on Tuesdays, Thursdays and Saturdays
        int offset = -1;
        // Starts at yesterday and steps forward to the first even Joda day of week, Monday being 1
        // and Sunday 7, so 2, 4 and 6 are Tuesday, Thursday and Saturday. Example: on a Monday, -1
        // is Sunday (7), 0 is Monday (1) and 1 is Tuesday (2), so the search asks for tomorrow;
        // the loop takes at most two steps.
        while (LocalDate.now().plusDays(offset).getDayOfWeek() % 2 != 0) {
            offset++;
        }
        searchByNumber(drawer, "564", offset);
        // On sw600dp the station list appears in the drawer itself; the wait also needs both
        // stations listed.
        await("the stations", () -> drawer.findViewById(R.id.items_list) != null
                && ((ListView) drawer.findViewById(R.id.items_list)).getAdapter().getCount() == 2);
        ListView stations = (ListView) drawer.findViewById(R.id.items_list);
        // The adapter builds the second station's row and its location view is clicked as a tap
        // would.
        stations.getAdapter().getView(1, null, stations).findViewById(R.id.location).performClick();

        Activity details = follow(drawer);
        assertEquals("MI564", ((TextView) details.findViewById(R.id.flight_number)).getText().toString());
        ListView legs = (ListView) details.findViewById(R.id.legList);
        assertEquals(1, legs.getAdapter().getCount());
        // Any ClassCastException in the log fails the test, with that log entry's message.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.throwable instanceof ClassCastException);
        }
    }

    private DrawerActivity openFlightStatus() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_flight_status).performClick();
        // The tabs are child fragments of the hosted fragment, so the wait is on tab() finding the
        // flight number tab.
        await("the flight status tabs", () -> tab(drawer, FindByFlightNumberFragment.class) != null);
        return drawer;
    }

    /** On the flight number tab: carrier MI, the number, the day, departing; then search. */
    private static void searchByNumber(DrawerActivity drawer, String number, int daysFromToday) {
        ((TabLayout) drawer.findViewById(R.id.sliding_tabs_layout)).getTabAt(1).select();
        // The second tab, index 1, is selected before its fragment's view is looked up and filled.
        android.view.View tab = tab(drawer, FindByFlightNumberFragment.class);
        ((EditText) tab.findViewById(R.id.flight_number).findViewById(R.id.value)).setText(number);
        chooseDay(tab.findViewById(R.id.date_selection), daysFromToday);
        tab.findViewById(R.id.search_flight_status).performClick();
    }

    private static android.view.View tab(FragmentActivity drawer, Class<? extends Fragment> type) {
        // Returns the view of the first child fragment of the class, or null while none is
        // attached; callers wait on that null.
        for (Fragment child : hosted(drawer).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return child.getView();
            }
        }
        return null;
    }

    private static Fragment hosted(FragmentActivity activity) {
        // The drawer's current screen is the fragment added under this tag.
        return activity.getSupportFragmentManager().findFragmentByTag("hosted_fragment");
    }

    private static String day(Activity activity, int daysFromToday) {
        // Formats with the app's own flight status formatter, so the text matches the spinner's
        // labels.
        return FlightStatusUtils.getFlightStatusDateFormatter(activity).print(LocalDate.now().plusDays(daysFromToday));
    }

    private static void chooseDay(android.view.View field, int daysFromToday) {
        Spinner spinner = (Spinner) field.findViewById(R.id.spinner);
        String label = FlightStatusUtils.getFlightStatusDateFormatter(field.getContext())
                .print(LocalDate.now().plusDays(daysFromToday));
        // Items are matched by their string form; a day the spinner does not offer fails the test
        // instead of leaving the selection as it was.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    private static String selectedDay(android.view.View field) {
        // String.valueOf turns a missing selection into the text null rather than throwing.
        return String.valueOf(((Spinner) field.findViewById(R.id.spinner)).getSelectedItem());
    }

    /**
     * A mutable one-item list; List.equals compares elements, so it matches any list
     * implementation the filter returns.
     */
    private static List<String> singletonList(String code) {
        List<String> list = new ArrayList<>();
        list.add(code);
        return list;
    }
}
