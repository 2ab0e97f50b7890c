/*
 * Exercises the search form through a DrawerActivity controller and checks the addresses it hands
 * to the web screens. When the form starts another screen, the test follows it and pauses and
 * stops the drawer. On return it restarts the drawer, delivers the started screen's result, and
 * resumes it. Dialogs are found in the drawer's fragment manager, either by simple class name or
 * by type. Page elements are read with a single regular expression.
 */
package com.ixrerex.android.silkair.searchflights.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.airports.AirportPreferenceStorage;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.mytrips.MyTripsFragment;
import com.ixrerex.android.silkair.searchflights.SearchCabinClass;
import com.ixrerex.android.silkair.searchflights.SearchCriteria;
import com.ixrerex.android.silkair.searchflights.SearchCriteriaStorage;
import com.ixrerex.android.silkair.ui.AlertDialogFragment;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.widget.CalendarView;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Search and book flights, redemption search, flight schedules, through the search
 * screen as the drawer opens it. Robolectric's WebView loads no page, so the tests play the web
 * view's part: they send the page its request, as WebActivity would, and hand the booking page's
 * elements to the scraper as its scripts would.
 */
public class SearchFlightsJobTest extends AppJobTest {

    /**
     * Set by openSearch, which every test calls first. open() and back() use it to move the drawer
     * through its lifecycle.
     */
    private ActivityController<DrawerActivity> drawerController;
    private DrawerActivity drawer;

    /** The storages are shared instances, which may still hold an earlier test's files. */
    @Before
    public void forgetEarlierSearches() {
        SearchCriteriaStorage.getInstance(RuntimeEnvironment.getApplication()).clearAll();
        AirportPreferenceStorage.getInstance(RuntimeEnvironment.getApplication()).clearAll();
    }

    @Test
    public void bookReturnTripThenOpenIt() {
        // Grants location and sets a last known GPS fix before the form opens, so the departure
        // list can offer the nearest airport.
        nearPenang();
        openSearch();
        click(R.id.searchButton);
        // An empty search shows one alert that lists the four missing fields. Each field is on its
        // own line, after a tab.
        assertEquals("\t" + string(R.string.flightsearch_form_validation_departure_airport)
                + "\n\t" + string(R.string.flightsearch_form_validation_arrival_airport)
                + "\n\t" + string(R.string.flightsearch_form_validation_departure_date)
                + "\n\t" + string(R.string.flightsearch_form_validation_return_date), alertMessage());

        click(R.id.departureAirportTextView);
        Activity departures = open();
        ListView suggestions = (ListView) departures.findViewById(R.id.featured_city_list);
        // A featured list with exactly one item is the nearest-airport suggestion from the fix set
        // earlier.
        await("nearest airport", () -> suggestions.isShown() && suggestions.getAdapter().getCount() == 1);
        assertEquals("PEN", ((Airport) suggestions.getAdapter().getItem(0)).getIata());
        suggestions.performItemClick(null, 0, 0);
        back(departures);
        click(R.id.arrivalAirportTextView);
        pickAirport(open(), "SIN");
        // The outward date is three days ahead, and the return four days after that.
        LocalDate onward = LocalDate.now().plusDays(3);
        LocalDate homeward = onward.plusDays(4);
        pickDate(R.id.departCalendarGroup, onward);
        // Picks the return date with the flexible box checked. The URL below then carries
        // mobileFlexiTravelDates=true.
        pickDate(R.id.returnCalendarGroup, homeward, true);
        click(R.id.returnCalendarGroup);
        dialogFragmentView(CalendarDialogFragment.class).findViewById(R.id.ok_btn).performClick();
        settle(50);
        click(R.id.selectedClass);
        // Cabin options are found by their tag, which is the SearchCabinClass value.
        View business = dialogFragmentView(CabinClassSelectionDialogFragment.class).findViewWithTag(SearchCabinClass.BUSINESS);
        business.performClick();
        click(R.id.selectedPassengers);
        Activity passengers = open();
        // One tap raises adults from one to two, as the expected mobileNumOfAdults=2 shows.
        passengers.findViewById(R.id.selectedAdults).findViewById(R.id.increment).performClick();
        // Done is a menu item, so it is clicked through the shadow activity.
        Shadows.shadowOf(passengers).clickMenuItem(R.id.btn_done);
        back(passengers);
        assertEquals("Penang - PEN", text(drawer, R.id.departureAirportTextView));

        click(R.id.searchButton);
        Activity booking = open();
        String url = booking.getIntent().getStringExtra("url");
        // In this address, business appears as mobileCabinClass=J and the return trip as
        // mobileTripType=R. Each date is split into MM/yyyy and dd.
        assertEquals(string(R.string.turbo_booking_mweb_url) + "?mobileSearchType=commercial&mobileTripType=R&mobileOrigin=PEN"
                + "&mobileDestination=SIN&mobileCabinClass=J&mobileOnwardMonth=" + onward.toString("MM/yyyy")
                + "&mobileOnwardDay=" + onward.toString("dd") + "&mobileReturnMonth=" + homeward.toString("MM/yyyy")
                + "&mobileReturnDay=" + homeward.toString("dd") + "&mobileFlexiTravelDates=true&mobileNumOfAdults=2"
                + "&mobileNumOfChildren=0&mobileNumOfInfant=0", url);
        String page = post(url);
        assertEquals("CIB_PassengerDetails", element(page, "id=\"sqMobilePageName\""));
        // The form body is the search query plus a title and names for two passengers. Passengers
        // 0 and 1 get the last names Lee0 and Lee1.
        StringBuilder form = new StringBuilder(url.substring(url.indexOf('?') + 1));
        for (int i = 0; i < 2; i++) {
            form.append("&passengers[").append(i).append("].title=MR&passengers[").append(i).append("].firstName=Kim")
                    .append("&passengers[").append(i).append("].lastName=Lee").append(i);
        }
        // The contact email's '@' is percent-encoded as %40.
        page = post(string(R.string.turbo_booking_mweb_url) + "?" + form + "&contactEmail=kim.lee%40example.com");
        pageLoaded(booking, page);
        booking.onBackPressed();
        back(booking);

        // After the booking ends, the form has started the trip details, which are followed here.
        Activity details = open();
        String pnr = element(page, "id=\"SQMobilePNRRef\"");
        // shows searches the shown text views for the reference taken from the confirmation page.
        await("trip details of " + pnr, () -> shows(details.getWindow().getDecorView(), pnr));
        details.onBackPressed();
        back(details);
        // After details close, the drawer hosts My trips under the tag hosted_fragment.
        await("My trips", () -> drawer.getSupportFragmentManager().findFragmentByTag("hosted_fragment") instanceof MyTripsFragment);
    }

    @Test
    public void redemptionNeedsMemberAndPin() {
        openSearch();
        redemption().performClick();
        // Without a logged-in member, the switch shows an alert and stays off.
        assertEquals(string(R.string.flightsearch_redemption_notloggedin), alertOk());
        assertFalse(redemption().isChecked());

        LoginManager loginManager = SilkairApplication.appComponent(drawer).loginManager();
        loginManager.login("8000000001", "123456", false);
        // Waits for both the login and the member's profile before the switch is tried again.
        await("member logged in", () -> loginManager.isLoggedIn() && loginManager.getUserProfile() != null);
        redemption().performClick();
        enterPin("654321");
        // A PIN of 654321 is rejected with the no-match alert and leaves the switch off. 123456 is
        // accepted below.
        assertEquals(string(R.string.flightsearch_redemption_nomatch), alertMessage());
        assertFalse(redemption().isChecked());
        redemption().performClick();
        enterPin("123456");
        assertTrue(redemption().isChecked());
        // Once redemption is on, the cabin text shows redemption economy.
        assertEquals(string(R.string.cabin_class_redemption_economy), text(drawer, R.id.selectedClass));

        click(R.id.departureAirportTextView);
        pickAirport(open(), "SIN");
        click(R.id.arrivalAirportTextView);
        pickAirport(open(), "KUL");
        // Picks one way, which appears in the URL as mobileTripType=O.
        drawer.findViewById(R.id.toggleRight).performClick();
        pickDate(R.id.departCalendarGroup, LocalDate.now().plusDays(5));
        click(R.id.searchButton);
        Activity booking = open();
        String url = booking.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("mobileSearchType=redemption&mobileTripType=O&mobileOrigin=SIN"));
        String page = post(url);
        // The redemption post goes straight to a confirmation page whose first passenger's last
        // name is TAN.
        assertEquals("CIB_BookingConfirmation", element(page, "id=\"sqMobilePageName\""));
        assertEquals("TAN", element(page, "id=\"sqMobileFirstPaxLastName\""));
    }

    @Test
    public void viewScheduleAndRememberSearch() {
        openSearch();
        click(R.id.departureAirportTextView);
        pickAirport(open(), "SIN");
        click(R.id.arrivalAirportTextView);
        pickAirport(open(), "KUL");
        drawer.findViewById(R.id.toggleRight).performClick();
        LocalDate onward = LocalDate.now().plusDays(2);
        pickDate(R.id.departCalendarGroup, onward);
        click(R.id.viewScheduleButton);
        // The schedule screen is followed without stopping the drawer, and the test never returns
        // to it.
        Activity schedule = follow(drawer);
        assertTrue(schedule instanceof SearchWebActivity);
        String url = schedule.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith(string(R.string.base_mweb_url) + "?LANGUAGE="));
        // The date is written as dd/MM/yyyy with slashes encoded as %2F. Spaces in values appear
        // as '+'.
        assertTrue(url, url.contains("&SITE=CBFCCBFC&EXTERNAL_ID=TIME+TABLE&tripType=One+Way&BoardingPoint=SIN"
                + "&DestinationPoint=KUL&DepartureDate=" + onward.toString("dd/MM/yyyy").replace("/", "%2F") + "&B_ANY_TIME=true&SO_SITE"));
        // Schedules are fetched with a GET, not a post.
        String page = get(url);
        assertTrue(page, page.contains("<td>MI 310</td><td>SIN 07:40</td><td>KUL 08:40</td>"));

        // A new drawer opens the form, which refills the airports and one-way choice from the
        // stored last search.
        openSearch();
        assertEquals("Singapore - SIN", text(drawer, R.id.departureAirportTextView));
        assertEquals("Kuala Lumpur - KUL", text(drawer, R.id.arrivalAirportTextView));
        assertTrue(((RadioButton) drawer.findViewById(R.id.toggleRight)).isChecked());
        click(R.id.departureAirportTextView);
        Activity departures = open();
        ListView suggestions = (ListView) departures.findViewById(R.id.featured_city_list);
        await("recent airports", () -> suggestions.isShown());
        // The departure suggestions now start with the last search's departure.
        assertEquals("SIN", ((Airport) suggestions.getAdapter().getItem(0)).getIata());
    }

    @Test
    public void datesAndBookingError() {
        // the last search was made for dates that have passed since
        SearchCriteria last = new SearchCriteria();
        last.setDepartureAirport(new Airport("SIN", "Singapore"));
        last.setArrivalAirport(new Airport("BKI", "Kota Kinabalu"));
        last.setReturnTrip(true);
        last.setCabinClass(SearchCabinClass.ECONOMY);
        last.setAdultPassengers(1);
        // Both dates are stored as start-of-day milliseconds in the past. The form then shows
        // neither date.
        last.setDepartureDate(LocalDate.now().minusDays(3).toDateTimeAtStartOfDay().getMillis());
        last.setReturnDate(LocalDate.now().minusDays(1).toDateTimeAtStartOfDay().getMillis());
        SearchCriteriaStorage.getInstance(RuntimeEnvironment.getApplication()).saveSearchCriteria(last);
        openSearch();
        assertEquals(string(R.string.flightsearch_date_select), text(drawer, R.id.departureDateTextView));
        assertEquals(string(R.string.flightsearch_date_select), text(drawer, R.id.returnDateTextView));

        click(R.id.departCalendarGroup);
        CalendarView calendar = (CalendarView) dialogFragmentView(CalendarDialogFragment.class).findViewById(R.id.calendar_view);
        LocalDate today = LocalDate.now();
        // The calendar enables today through today plus calendar_max_days, inclusive. It disables
        // yesterday and the day after that maximum.
        assertTrue(day(calendar, today).isEnabled());
        assertFalse(day(calendar, today.minusDays(1)).isEnabled());
        LocalDate max = today.plusDays(RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.calendar_max_days));
        assertTrue(day(calendar, max).isEnabled());
        assertFalse(day(calendar, max.plusDays(1)).isEnabled());
        dialogFragmentView(CalendarDialogFragment.class).findViewById(R.id.cancel_btn).performClick();

        // no flight from Singapore to Kota Kinabalu on a Tuesday
        LocalDate tuesday = today.plusDays(3).withDayOfWeek(DateTimeConstants.TUESDAY);
        // withDayOfWeek stays in the same Monday-to-Sunday week and can go backwards. If today is
        // Monday, today plus three is Thursday, whose Tuesday is earlier, so a week is added and
        // the result is eight days ahead. If today is Saturday, today plus three is already
        // Tuesday, which is kept.
        tuesday = tuesday.isBefore(today.plusDays(3)) ? tuesday.plusWeeks(1) : tuesday;
        pickDate(R.id.returnCalendarGroup, tuesday.minusDays(1));
        // The return date is picked first, as the Monday before. Picking a later departure clears
        // it, as the next check shows.
        pickDate(R.id.departCalendarGroup, tuesday);
        assertEquals(string(R.string.flightsearch_date_select), text(drawer, R.id.returnDateTextView));
        pickDate(R.id.returnCalendarGroup, tuesday.plusDays(2));
        click(R.id.searchButton);
        Activity booking = open();
        // Posts the search and hands the page's elements, including its alert__message error, to
        // the scraper.
        pageLoaded(booking, post(booking.getIntent().getStringExtra("url")));
        back(booking);
        // Back on the form, an alert reports that there are no seats on this route.
        assertTrue(alertMessage().startsWith("There are no seats from Singapore to Kota Kinabalu on "));
    }

    private void openSearch() {
        // setup() runs the activity through create, start and resume. A new controller replaces
        // any drawer from earlier in the test.
        drawerController = Robolectric.buildActivity(DrawerActivity.class).setup();
        drawer = drawerController.get();
        drawer.findViewById(R.id.drawer_item_search).performClick();
        await("search form", () -> drawer.findViewById(R.id.searchButton) != null);
    }

    private static void nearPenang() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(5.41);
        here.setLongitude(100.33);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private void click(int id) {
        drawer.findViewById(id).performClick();
        // The short settle lets work posted by the click run before the next step.
        settle(50);
    }

    private Switch redemption() {
        return (Switch) drawer.findViewById(R.id.redemptionSwitch);
    }

    /** Follows the screen the search screen started, which then stops as Android stops it. */
    private Activity open() {
        Activity next = follow(drawer);
        // The drawer is paused and stopped, as Android does when a started screen covers it.
        drawerController.pause().stop();
        return next;
    }

    /** Waits for the screen to finish and brings the search screen back with its result. */
    private void back(Activity started) {
        await(started.getClass().getSimpleName() + " to finish", started::isFinishing);
        // Restart, then deliver the result, then resume. Android delivers onActivityResult before
        // onResume, and the form sees the result in that order.
        drawerController.restart();
        Shadows.shadowOf(drawer).receiveResult(started.getIntent(), Shadows.shadowOf(started).getResultCode(),
                Shadows.shadowOf(started).getResultIntent());
        drawerController.resume();
        settle(50);
    }

    private void pickAirport(Activity selection, String iata) {
        ListView airports = (ListView) selection.findViewById(R.id.airportList);
        await("airports", airports::isShown);
        // Clicks every item with that code and does not stop at the first.
        for (int i = 0; i < airports.getAdapter().getCount(); i++) {
            if (iata.equals(((Airport) airports.getAdapter().getItem(i)).getIata())) {
                airports.performItemClick(null, i, i);
            }
        }
        back(selection);
    }

    private void pickDate(int calendarGroup, LocalDate date) {
        pickDate(calendarGroup, date, false);
    }

    private void pickDate(int calendarGroup, LocalDate date, boolean flexible) {
        click(calendarGroup);
        View dialog = dialogFragmentView(CalendarDialogFragment.class);
        day((CalendarView) dialog.findViewById(R.id.calendar_view), date).performClick();
        ((CheckBox) dialog.findViewById(R.id.flex_dates_cb)).setChecked(flexible);
        dialog.findViewById(R.id.ok_btn).performClick();
        settle(50);
    }

    /** The day's cell, after scrolling the calendar to its week. */
    private static View day(CalendarView calendar, LocalDate date) {
        // Cells are tagged with their day's start-of-day milliseconds. goTo scrolls to that day so
        // its cell exists, and a missing cell fails the assertion.
        long day = date.toDateTimeAtStartOfDay().getMillis();
        calendar.goTo(day);
        settle(50);
        View cell = calendar.findViewWithTag(day);
        assertNotNull("calendar day " + date, cell);
        return cell;
    }

    /** The dialog of the last dialog fragment of the type that the search screen shows. */
    private AlertDialog dialog(Class<? extends DialogFragment> type) {
        settle(50);
        DialogFragment shown = null;
        for (Fragment fragment : drawer.getSupportFragmentManager().getFragments()) {
            // Keeps the last fragment of the type in the manager's list, which is the one shown
            // most recently.
            shown = type.isInstance(fragment) ? (DialogFragment) fragment : shown;
        }
        assertNotNull(type.getSimpleName() + " shown", shown);
        return (AlertDialog) shown.getDialog();
    }

    private View dialogFragmentView(Class<?> type) {
        // Calendar and cabin dialogs are tagged with their simple class name. getView returns
        // their content view, not a Dialog.
        return drawer.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()).getView();
    }

    private void enterPin(String pin) {
        AlertDialog dialog = dialog(PinDialogFragment.class);
        ((EditText) dialog.findViewById(R.id.pin)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    /** The message of the alert shown, which is then dismissed. */
    private String alertMessage() {
        return alert(false);
    }

    /** The message of the alert shown, whose OK button is then pressed. */
    private String alertOk() {
        return alert(true);
    }

    private String alert(boolean ok) {
        AlertDialog dialog = dialog(AlertDialogFragment.class);
        // Reads the message before the dialog is closed, then clicks OK or dismisses it.
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        if (ok) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            dialog.dismiss();
        }
        settle(50);
        return message;
    }

    private static boolean shows(View view, String text) {
        // Only shown text views count, and their text need only contain the value.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The page's scripts hand the scraper the elements the page holds; then the page has loaded. */
    private static void pageLoaded(Activity booking, String page) {
        WebView webView = (WebView) booking.findViewById(R.id.web_view);
        BookingWebActivity.BookingScraper scraper =
                (BookingWebActivity.BookingScraper) Shadows.shadowOf(webView).getJavascriptInterface("AndroidScraper");
        scraper.setPageName(element(page, "id=\"sqMobilePageName\""));
        scraper.setPnr(element(page, "id=\"SQMobilePNRRef\""));
        scraper.setLastName(element(page, "id=\"sqMobileFirstPaxLastName\""));
        scraper.setTotalAmount(element(page, "id=\"SQMobileTotalFareinSGD\""));
        scraper.setPageError(element(page, "class=\"alert__message\""));
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    /** The text of the page's element with the attribute, or null where it has none. */
    private static String element(String page, String attribute) {
        // Matches a lowercase tag name followed by one space, the attribute, and '>'. It captures
        // text up to the next '<'. For example, '<div id="x">abc</div>' with attribute 'id="x"'
        // yields "abc". An element with another attribute before the given one does not match.
        Matcher matcher = Pattern.compile("<[a-z]+ " + Pattern.quote(attribute) + ">([^<]*)<").matcher(page);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** As WebActivity posts an address: its query string is the form body. */
    private static String post(String url) {
        // Splits at the first '?'. An address without one makes substring throw.
        return request(url.substring(0, url.indexOf('?')), url.substring(url.indexOf('?') + 1));
    }

    private static String get(String url) {
        return request(url, null);
    }

    private static String request(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                // The body is written and its stream closed before the response is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Stops when read returns 0 or -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    page.write(buffer, 0, n);
                }
            }
            return page.toString("UTF-8");
        } catch (IOException e) {
            // An I/O failure fails the test, with the address as its message.
            throw new AssertionError(url, e);
        }
    }
}
