/*
 * Robolectric test of the home screen's trip pages. Bookings added through My Trips, with helpers
 * inherited from Screens, come back on home as one ViewPager page per trip, opening on the second.
 * For two trips it checks the booking reference, each leg's action label with the web screen and
 * URL it starts, a leg's details screen and the card verification dialog. page and action scroll
 * and settle first so that fragments and view holders exist before they are read.
 */
package com.ixrerex.android.silkair.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.checkin.CheckInWebActivity;
import com.ixrerex.android.silkair.mytrips.ChangeBookingWebActivity;
import com.ixrerex.android.silkair.mytrips.Screens;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeJobsTest extends Screens {

    /** The trips departing within 30 days, nearest first, each leg with the action its timing allows. */
    @Test
    public void nextTripsWithTheirActions() {
        DrawerActivity myTrips = myTrips();
        addBooking(myTrips, "H4PRWZ", "Lim");
        addBooking(myTrips, "K7QX2M", "Tan");
        addBooking(myTrips, "T3VXQA", "Kumar");
        close(myTrips);
        DrawerActivity home = drawer(R.id.drawer_item_home);
        ViewPager pager = home.findViewById(R.id.view_pager);
        await("the trip pages", () -> pager.getAdapter().getCount() == 3);
        assertEquals("opens on a trip departing within 14 days", 1, pager.getCurrentItem());

        RecyclerView next = page(pager, 1);
        assertTrue(texts(next).contains("Booking reference K7QX2M"));
        // Both URLs expect the last name upper-cased: the check-in one through the string's format
        // arguments, the manage booking one as query parameters.
        assertEquals(home.getString(R.string.turbo_check_in_mweb_url, "TAN", "K7QX2M"),
                action(home, next, 1, "MI312", R.string.calltoaction_checkin, CheckInWebActivity.class).getStringExtra("url"));
        assertEquals(home.getString(R.string.manage_booking_mweb_url) + "?lastName=TAN&pnr=K7QX2M",
                action(home, next, 2, "MI311", R.string.calltoaction_manage_booking, ChangeBookingWebActivity.class).getStringExtra("url"));
        // The details link of the leg at position 2 starts its own screen, whose text is checked
        // once loaded.
        next.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.flight_details).performClick();
        Activity details = follow(home);
        await("the leg's details", () -> texts(details).contains("MI311\n09:35\nKuala Lumpur\n"));

        RecyclerView later = page(pager, 2);
        assertTrue(texts(later).contains("Booking reference H4PRWZ"));
        // A tap on the first card's verification layout shows a dialog, read through its decor
        // view's text.
        later.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.card_verification_layout).performClick();
        settle(300);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("Card verification required"));
        assertEquals(home.getString(R.string.manage_booking_mweb_url) + "?lastName=LIM&pnr=H4PRWZ",
                action(home, later, 1, "MI380", R.string.calltoaction_manage_booking, ChangeBookingWebActivity.class).getStringExtra("url"));
    }

    /** The list of the trip on the page, scrolled into view. */
    private static RecyclerView page(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        settle(300);
        // For a page already created, instantiateItem hands back the existing fragment, so its
        // view is the one on screen.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.recycler_view);
    }

    /** Taps the action of the flight's card at the position, after checking its label; hands back the screen it starts. */
    private static Intent action(DrawerActivity home, RecyclerView trip, int position, String flight, int label, Class<?> screen) {
        // Scrolling first makes the list bind a holder for the position;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        trip.scrollToPosition(position);
        settle(200);
        View item = trip.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(flight, ((TextView) item.findViewById(R.id.flight_number)).getText().toString());
        assertEquals(home.getString(label), ((TextView) item.findViewById(R.id.action_btn)).getText().toString());
        item.findViewById(R.id.action_btn).performClick();
        // getNextStartedActivity consumes the intent, so each call checks the start this tap made.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
