/*
 * Runs the check-in jobs end to end on Robolectric screens, using the helpers inherited from
 * Screens to open screens, type, click, wait and follow started activities. A booking reaches
 * check-in in one of three ways: the drawer's retrieve tab, the drawer's list of trips, or
 * CheckInWebActivity launched with a reference and last name. In each case CheckInPage then posts
 * the web forms and feeds the app's scraper, because the web view loads nothing here.
 * boardingPassChoice checks in whoever is left and opens the boarding-pass screen, and
 * passengerRow finds one passenger's row in it. Mails sent by that screen are read back from the
 * backend's mail path.
 */
package com.ixrerex.android.silkair.checkin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.mytrips.Screens;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CheckInJobsTest extends Screens {

    /** Retrieve a booking for check-in; its checks, a booking not yet open, and the check-in page opened for one that is. */
    @Test
    public void retrieveBookingForCheckIn() {
        DrawerActivity checkIn = drawer(R.id.drawer_item_checkin);
        TabLayout tabs = checkIn.findViewById(R.id.sliding_tabs_layout);
        // With no trip open for check-in, the screen selects tab 1; the listed-trip test expects
        // tab 0 once a trip is waiting.
        assertEquals("no trip open for check-in: the retrieve tab", 1, tabs.getSelectedTabPosition());
        TextView numberLabel = checkIn.findViewById(R.id.number).findViewById(R.id.label);

        // A reference with a suffix fails the form's own check: the number field's label swaps its
        // text for the mandatory-ticket error.
        type(checkIn, R.id.number, "K7QX2M-1");
        checkIn.findViewById(R.id.retrieve_button).performClick();
        assertEquals(checkIn.getString(R.string.krisflyer_checkin_form_ticket_error_mandatory), numberLabel.getText().toString());
        // This booking exists but is not yet open, so the app answers with a toast rather than a
        // screen; await polls because the answer arrives later.
        type(checkIn, R.id.number, "H4PRWZ");
        type(checkIn, R.id.last_name, "Lim");
        checkIn.findViewById(R.id.retrieve_button).performClick();
        await("the not-open notice", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(checkIn.getString(R.string.krisflyer_checkin_upcoming_status_notOpen_alert), ShadowToast.getTextOfLatestToast());
        type(checkIn, R.id.number, "K7QX2M");
        checkIn.findViewById(R.id.retrieve_button).performClick();
        // The reference now matches but the last name does not, so the server's own message is
        // toasted, and no screen was started.
        await("the server's message", () -> ShadowToast.getTextOfLatestToast().startsWith("We cannot find booking K7QX2M"));
        assertNull(Shadows.shadowOf(checkIn).getNextStartedActivity());

        // The name is typed in lower case, yet the expected address carries "TAN", so the name
        // reaches the URL upper-cased.
        type(checkIn, R.id.last_name, "tan");
        checkIn.findViewById(R.id.retrieve_button).performClick();
        Activity web = follow(checkIn);
        assertEquals(checkIn.getString(R.string.turbo_check_in_mweb_url, "TAN", "K7QX2M"), web.getIntent().getStringExtra("url"));
        CheckInPage page = new CheckInPage((CheckInWebActivity) web).open();
        // Two passengers are still unchecked on the first page, read from the HTML the post
        // returned.
        assertTrue(page.html, page.html.contains("MR WEI MING TAN") && page.passengers().size() == 2);
    }

    /**
     * The check-in tab lists the trip open for check-in and opens its check-in page;
     * leaving before the end asks first; at the end the trip is fetched again, checked in.
     */
    @Test
    public void checkInAListedTrip() {
        DrawerActivity myTrips = myTrips();
        // Adding the booking in My trips is what puts it in the check-in tab's list; that tab
        // opens first (position 0) once a trip is waiting.
        addBooking(myTrips, "Q2MEFU", "Wong");
        close(myTrips);
        DrawerActivity checkIn = drawer(R.id.drawer_item_checkin);
        assertEquals(0, ((TabLayout) checkIn.findViewById(R.id.sliding_tabs_layout)).getSelectedTabPosition());
        ListView list = checkIn.findViewById(R.id.upcoming_trips_list);
        // Row 1 is the trip row; a row's texts are joined with newlines, so the reference, status
        // and route read as one string.
        await("the trip listed", () -> list.getChildCount() > 1 && texts(list.getChildAt(1)).contains("Q2MEFU\nFlights open for check-in\nSingapore - Penang\n"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        CheckInWebActivity web = (CheckInWebActivity) open(checkIn);
        CheckInPage page = new CheckInPage(web).open();

        // Closing before the flow ends raises a confirmation; settle gives the dialog time to
        // show, and the negative button leaves the web screen running.
        page.close();
        settle(300);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getString(R.string.turbo_checkin_notfinished_checkin_exit), Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle(300);
        assertFalse(web.isFinishing());

        // Checks in every passenger the form offers; the confirmation page then turns the
        // boarding-pass button on.
        page.checkIn(page.passengers().toArray(new String[0]));
        assertTrue(page.html.contains("You are checked in"));
        assertTrue(shown(web, R.id.generate_boarding_pass));
        page.close();
        // Closing after the last step fetches the trip again before finishing; the result carries
        // that trip with every passenger checked in.
        await("the trip fetched again", web::isFinishing);
        Intent result = Shadows.shadowOf(web).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(web).getResultCode());
        assertTrue(((com.ixrerex.android.silkair.trip.model.SiaTrip) result.getParcelableExtra(CheckInWebActivity.TRIP_EXTRA)).areAllPassengersCheckedIn());
        // Back on the list, the trip no longer waits for check-in, so the list's empty layout
        // shows.
        back(web, checkIn);
        await("the trip no longer waiting for check-in", () -> shown(checkIn, R.id.empty_list_layout));
    }

    /**
     * After check-in, mobile boarding passes and e-mailed ones for the flight's
     * passengers, with the shared e-mail checked; the passes fetched, the mails sent, then "go to
     * my trip".
     */
    @Test
    public void generateAndEmailBoardingPasses() {
        // Launching the web screen straight from a reference and last name skips the retrieve
        // form.
        CheckInWebActivity web = launch(CheckInWebActivity.class, CheckInWebActivity.intent(RuntimeEnvironment.getApplication(), "L4SNWD", "LEE"));
        Activity generation = boardingPassChoice(web);
        ListView list = generation.findViewById(R.id.passenger_selection_list_view);
        Button submit = generation.findViewById(R.id.submit_boarding_pass);
        // Submit stays disabled until a passenger is ticked.
        assertFalse("nothing chosen", submit.isEnabled());

        ((CheckBox) passengerRow(list, "DANIEL LEE").findViewById(R.id.add_boarding_pass)).setChecked(true);
        assertTrue(submit.isEnabled());
        ((CheckBox) generation.findViewById(R.id.email_all_boarding_passes)).setChecked(true);
        // An address without a top-level domain is refused: the email error text shows inside the
        // list and the screen stays open.
        type(generation, R.id.all_boarding_pass_email_text, "lee.family@example");
        submit.performClick();
        settle(300);
        assertTrue(texts(list).contains(generation.getString(R.string.turbo_checkin_email_error_msg)));
        type(generation, R.id.all_boarding_pass_email_text, "lee.family@example.com");
        submit.performClick();
        await("the passes generated", generation::isFinishing);
        back(generation, web);

        // Back on the web screen, a dialog offers to go to the trip; its positive button opens the
        // trip's details.
        AlertDialog goToTrip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(web.getString(R.string.boardpass_generated_info), Shadows.shadowOf(goToTrip).getMessage().toString());
        goToTrip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity details = follow(web);
        await("the trip's details", () -> texts(details).contains("Booking reference\nL4SNWD\n"));
        // The backend keeps sent mail under its mail path per address; this one mail holds both
        // passengers and the flight, though only Daniel's row was ticked.
        String mail = page(Backend.URL + "mail/lee.family@example.com", false, null);
        assertTrue(mail, mail.contains("LEE/DANIEL MR") && mail.contains("LEE/GRACE MS") && mail.contains("MI 312"));
    }

    /** An address typed for one passenger after "email all" was ticked stays his own. */
    @Test
    public void onePassengersOwnAddressStaysHis() {
        Activity generation = boardingPassChoice(launch(CheckInWebActivity.class, CheckInWebActivity.intent(RuntimeEnvironment.getApplication(), "L4SNWD", "LEE")));
        ListView list = generation.findViewById(R.id.passenger_selection_list_view);
        ((CheckBox) generation.findViewById(R.id.email_all_boarding_passes)).setChecked(true);
        type(generation, R.id.all_boarding_pass_email_text, "lee.family@example.com");
        // Each passenger row has its own email field, whose EditText has the id value inside the
        // boarding_pass_email_text container.
        passengerRow(list, "DANIEL LEE").findViewById(R.id.boarding_pass_email_text).<EditText>findViewById(R.id.value).setText("daniel.lee@example.com");
        generation.findViewById(R.id.submit_boarding_pass).performClick();
        await("the passes generated", generation::isFinishing);
        String mail = page(Backend.URL + "mail/daniel.lee@example.com", false, null);
        // His own address receives only his pass, despite the shared address typed before it.
        assertTrue(mail, mail.contains("LEE/DANIEL MR") && !mail.contains("LEE/GRACE MS"));
    }

    /** Checks the rest in on the page and opens the boarding-pass choice once its passengers show. */
    private Activity boardingPassChoice(CheckInWebActivity web) {
        // The form must offer nobody before the boarding-pass button is pressed, so any passenger
        // left is checked in first.
        new CheckInPage(web).open().checkInTheRest();
        web.findViewById(R.id.generate_boarding_pass).performClick();
        Activity generation = open(web);
        ListView list = generation.findViewById(R.id.passenger_selection_list_view);
        // The list fills in later; the flight heading followed by the first passenger marks it
        // ready.
        await("the passengers", () -> texts(list).contains("MI312 Singapore to Kuala Lumpur\nDANIEL LEE\n"));
        return generation;
    }

    /** The row of the passenger in the boarding-pass choice. */
    private static View passengerRow(ListView list, String name) {
        // Only flight rows carry a passenger_container, so other rows are skipped by the null
        // check. The match requires the name followed by a newline, so "DANIEL LEE" does not match
        // a longer name that starts the same way. A missing row fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup passengers = list.getChildAt(i).findViewById(R.id.passenger_container);
            for (int j = 0; passengers != null && j < passengers.getChildCount(); j++) {
                if (texts(passengers.getChildAt(j)).startsWith(name + "\n")) {
                    return passengers.getChildAt(j);
                }
            }
        }
        throw new AssertionError("no row of " + name);
    }
}
