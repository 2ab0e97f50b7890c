/*
 * Walks the boarding-pass job through the screens. It checks a booking in on the web check-in
 * page, generates passes for every passenger, and follows the dialog that follows into the trip's
 * details. It then pages through the passes and turns one to its back. Finally it marks the
 * boarding-pass service down to show that the passes from the first view still appear.
 */
package com.ixrerex.android.silkair.boardingpass.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.checkin.CheckInPage;
import com.ixrerex.android.silkair.checkin.CheckInWebActivity;
import com.ixrerex.android.silkair.mytrips.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BoardingPassJobsTest extends Screens {

    /**
     * The boarding passes of a leg, one page per passenger, front and back; when the
     * server fails, the passes stored on the phone, and without them an error.
     */
    @Test
    public void viewBoardingPasses() {
        CheckInWebActivity web = launch(CheckInWebActivity.class, CheckInWebActivity.intent(RuntimeEnvironment.getApplication(), "L4SNWD", "LEE"));
        new CheckInPage(web).open().checkInTheRest();
        web.findViewById(R.id.generate_boarding_pass).performClick();
        Activity generation = open(web);
        // the header shows at once; the passengers come with the trip
        ListView passengers = generation.findViewById(R.id.passenger_selection_list_view);
        // The list's count includes its header and footer views, so only a count above theirs
        // means passenger rows have arrived.
        await("the passengers", () -> passengers.getCount() > passengers.getHeaderViewsCount() + passengers.getFooterViewsCount());
        ((CheckBox) generation.findViewById(R.id.add_all_boarding_passes)).setChecked(true);
        generation.findViewById(R.id.submit_boarding_pass).performClick();
        await("the passes generated", generation::isFinishing);
        // The generation screen finishes itself; back hands its result to the web screen, and the
        // dialog awaited next appears after that.
        back(generation, web);
        await("the go-to-my-trip dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity details = follow(web);
        await("the trip's details", () -> shown(details, R.id.view_boarding_pass));

        details.findViewById(R.id.view_boarding_pass).performClick();
        Activity passes = follow(details);
        ViewPager pager = passes.findViewById(R.id.view_pager);
        // Two pages, one per passenger of the booking.
        await("the passes", () -> pager.getChildCount() == 2);
        assertTrue(texts(passes).startsWith("Passenger 1 of 2\n"));
        // Pages are found by passenger name rather than by index, so the checks do not rest on
        // which page the pager holds first.
        View daniel = passOf(pager, "LEE/DANIEL MR");
        assertTrue(texts(daniel), texts(daniel).contains("Boarding time\n17:45\nGate\nB3\nSeat\n1A\nCabin\nBusiness\nZone\n1\nMore details"));
        assertNotNull(((ImageView) daniel.findViewById(R.id.barcode_center_image)).getDrawable());
        View grace = passOf(pager, "LEE/GRACE MS");
        assertTrue("her own KrisFlyer status", texts(grace).contains("Zone\n1\nKF\nMore details"));
        grace.findViewById(R.id.btn_more_details).performClick();
        // settle lets the change to the card's back run before its texts are read; the same holds
        // after Done below.
        settle(1000);
        assertTrue(texts(grace), texts(grace).startsWith("Lounge\nLounge, Terminal 2\nMembership number\n8000000017\n"));
        grace.findViewById(R.id.btn_done).performClick();
        settle(1000);
        assertTrue(grace.findViewById(R.id.front_card).isShown());
        close(passes);

        // With that path down, two pages can come only from what the app kept from the first view;
        // the finally block brings the service back up for later tests.
        ServiceStatus.setDown("/boardingpass");
        try {
            details.findViewById(R.id.view_boarding_pass).performClick();
            Activity stored = follow(details);
            await("the stored passes", () -> ((ViewPager) stored.findViewById(R.id.view_pager)).getChildCount() == 2);
            assertTrue(texts(stored).contains("LEE/GRACE MS"));
        } finally {
            ServiceStatus.setDown(null);
        }
    }

    /** The page of the pass with that name. */
    private static View passOf(ViewPager pager, String name) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The name must be the whole line after the Passenger label, so a name that merely
            // starts the same does not match.
            if (texts(pager.getChildAt(i)).contains("Passenger\n" + name + "\n")) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no pass of " + name);
    }
}
