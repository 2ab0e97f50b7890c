/*
 * Drives the trip-details screen through the helpers in Screens. Each test opens My trips from the
 * drawer, adds a booking through its form, and opens the first upcoming trip card. The first test
 * checks the texts the details show. It then checks change booking: the screen opens as a POST,
 * its page is fetched, and it returns OK on back. Last, it checks the hotel and car-rental links,
 * which open as GETs. The second test covers the card-verification dialog's two links and the
 * KrisFlyer prompt, including that a closed prompt stays hidden when the trip is opened again.
 */
package com.ixrerex.android.silkair.mytrips;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TripDetailsJobsTest extends Screens {

    /** Opens the details of the first upcoming trip from My trips. */
    private static Activity details(DrawerActivity myTrips) {
        // The card only appears once the added booking has been fetched and listed. Reading the
        // list's child 0 right away could find it empty.
        await("the trip listed", () -> ((RecyclerView) myTrips.findViewById(R.id.upcoming_trips_rv)).getChildCount() > 0);
        ((RecyclerView) myTrips.findViewById(R.id.upcoming_trips_rv)).getChildAt(0).findViewById(R.id.upcoming_trip_card_view).performClick();
        return open(myTrips);
    }

    /** A trip's details, then from them: change booking (trip fetched again on return), hotels, car rental. */
    @Test
    public void tripDetailsAndTheirWebPages() {
        DrawerActivity myTrips = myTrips();
        addBooking(myTrips, "K7QX2M", "Tan");
        Activity details = details(myTrips);
        // Taps the booking panel's main row before the texts are read. The expected blocks below
        // include the booking reference, passenger and e-ticket lines.
        details.findViewById(R.id.pnr_panel).findViewById(R.id.mainRow).performClick();
        settle(300);
        // texts joins every shown, non-empty TextView in view-tree order, one per line. Each
        // expected block must therefore match consecutive views exactly, including a trailing
        // newline. The third block ends partway through a text, so it matches only a prefix of the
        // e-ticket number.
        String shown = texts(details);
        for (String expected : new String[] {"MI312\n18:25\nSingapore\nSingapore Changi Airport\nTerminal - 2\n19:25\nKuala Lumpur\n"
                + "Kuala Lumpur International Airport\nTerminal - M\nDuration\n1h 0m\nAircraft\nBoeing 737-800\nClass\nEconomy\nConfirmed\n",
                "MR WEI MING TAN\n-\nNot checked in\nMRS LI NA TAN\n-\nNot checked in\n",
                "Booking reference\nK7QX2M\nPassengers\nMR WEI MING TAN\nE-ticket number\n629-24",
                "E-ticket sent to\nweiming.tan@example.com\nCheck in\nChange booking\nHotels\nCar rental\n"}) {
            // The whole screen text is the failure message, so a missing block can be compared
            // with what was actually shown.
            assertTrue(shown, shown.contains(expected));
        }

        details.findViewById(R.id.change_booking).performClick();
        Activity change = open(details);
        Intent page = change.getIntent();
        // The change-booking screen must post. Its address carries the last name in capitals and
        // the reference as its query.
        assertTrue(page.getBooleanExtra("isPost", false));
        assertEquals(details.getString(R.string.manage_booking_mweb_url) + "?lastName=TAN&pnr=K7QX2M", page.getStringExtra("url"));
        // Fetches the page as the web view would, posting that query as a form body with no
        // cookie.
        assertTrue(page(page.getStringExtra("url"), true, null).contains("Booking reference K7QX2M"));
        change.onBackPressed();
        // Backing out finishes the screen. Its result code must be RESULT_OK, which is what marks
        // the trip to be fetched again on return.
        await("the trip fetched again", change::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(change).getResultCode());
        back(change, details);
        settle(300);
        // After the return the reference is still shown, now checked as a whole line.
        assertTrue(texts(details).contains("Booking reference\nK7QX2M\n"));

        // Each pair is a button id and the string resource of the address its screen must load.
        for (int[] link : new int[][] {{R.id.hotels, R.string.hotel_mweb_url}, {R.id.car_rentals, R.string.car_rental_mweb_url}}) {
            details.findViewById(link[0]).performClick();
            // getNextStartedActivity takes intents off the shadow's queue. Each pass therefore
            // reads the intent its own click started.
            Intent web = Shadows.shadowOf(details).getNextStartedActivity();
            assertEquals(details.getString(link[1]), web.getStringExtra("url"));
            // The default is true, so an intent missing the extra fails this check.
            assertFalse(web.getBooleanExtra("isPost", true));
            assertTrue(page(web.getStringExtra("url"), false, null).contains(link[0] == R.id.hotels ? "<h1>Hotels</h1>" : "<h1>Car rental</h1>"));
        }
    }

    /** The card-verification notice with its FAQ and contact links; the KrisFlyer prompt's register and close. */
    @Test
    public void cardVerificationAndKrisFlyerPrompt() {
        DrawerActivity myTrips = myTrips();
        addBooking(myTrips, "H4PRWZ", "Lim");
        Activity details = details(myTrips);
        assertTrue(shown(details, R.id.card_verification_banner));
        for (int link : new int[] {R.id.card_verification_faq, R.id.card_verification_contact}) {
            details.findViewById(R.id.card_verification_info).performClick();
            settle(300);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(link).performClick();
            String screen = texts(follow(details));
            assertTrue(screen, screen.startsWith(details.getString(link == R.id.card_verification_faq ? R.string.faq_screen_faq : R.string.menu_contact)));
            dialog.dismiss();
        }

        assertTrue(shown(details, R.id.kf_registration_prompt));
        details.findViewById(R.id.kf_prompt_register_btn).performClick();
        String registration = texts(follow(details));
        assertTrue(registration, registration.contains("Title\nGender\n"));
        details.findViewById(R.id.kf_prompt_close_btn).performClick();
        assertFalse(shown(details, R.id.kf_registration_prompt));
        back(details, myTrips);
        assertFalse("the prompt stays closed", shown(details(myTrips), R.id.kf_registration_prompt));
    }
}
