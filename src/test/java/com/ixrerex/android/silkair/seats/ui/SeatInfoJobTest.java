/*
 * Checks that each route to the seat-product screen ends in a TabLayout whose tabs name the
 * cabin's products in order. Two routes are covered, the drawer's cabin items and the trip card's
 * cabin button, along with a cabin with no products, which must show the server-error toast and no
 * tabs. assertTabs waits for the first expected title before counting, because the tabs fill in
 * only after the click. tabTitle yields null for a missing position, so it can be polled before
 * any tab exists.
 */
package com.ixrerex.android.silkair.seats.ui;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The cabins' seat products, from the drawer and from a trip card. */
public class SeatInfoJobTest extends AppJobTest {

    @Test
    public void drawerCabinsShowTheirProductsAsTabs() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_business).performClick();
        assertTabs(drawer, "New Business Class", "Long-haul Business Class", "Business Class");
        // The description view only exists once the first product's details have loaded, so
        // reading it earlier would hit a null view.
        await("the first product's details", () -> drawer.findViewById(R.id.seat_details_description) != null);
        assertEquals("Direct aisle access from every seat, a flat bed of 76 inches, an 18-inch screen, USB and power sockets, "
                + "and a side table.", ((TextView) drawer.findViewById(R.id.seat_details_description)).getText().toString());

        // Switching cabin in the same drawer must replace the tabs rather than add to them, since
        // assertTabs checks the count is exactly two.
        drawer.findViewById(R.id.drawer_item_economy).performClick();
        assertTabs(drawer, "New Economy Class", "Economy Class");
    }

    @Test
    public void tripCardCabinButtonOpensItsCabin() {
        // The component comes from the running application, so the trip fetched here lives in the
        // same TripManager the home screen reads.
        AppDaggerComponent app = SilkairApplication.appComponent(RuntimeEnvironment.getApplication());
        // The fetch waits until a session token exists.
        await("the guest's session", () -> app.loginManager().getAuthToken() != null);
        app.tripManager().fetchTrip("R8JCWN", "Goh");
        // Waiting until the trip is listed guarantees the home list has a trip card to show when
        // it launches.
        await("the trip", () -> !app.tripManager().getUpcomingTrips().isEmpty());

        DrawerActivity home = launch(DrawerActivity.class);
        // Scrolling to position 1 brings the second list item into layout, so its cabin button
        // gets created.
        await("the trip card", () -> home.findViewById(R.id.recycler_view) != null);
        ((RecyclerView) home.findViewById(R.id.recycler_view)).scrollToPosition(1);
        await("the cabin button", () -> home.findViewById(R.id.seat_product_btn) != null);
        // The button is labelled with the cabin of the fetched booking.
        assertEquals("Business", ((TextView) home.findViewById(R.id.seat_product_btn)).getText().toString());
        home.findViewById(R.id.seat_product_btn).performClick();
        // follow(home) gives the activity the click started; it must show the same three business
        // products as the drawer route.
        assertTabs(follow(home), "New Business Class", "Long-haul Business Class", "Business Class");
    }

    @Test
    public void emptyCabinIsAnError() {
        // Opens the seat screen directly for SUITE, hosted by DedicatedFragmentActivity, a cabin
        // for which no products come back.
        Activity seats = launch(DedicatedFragmentActivity.class, DedicatedFragmentActivity.intent(RuntimeEnvironment.getApplication(),
                new SeatInfoFragment.Builder(SeatInfoFragment.SeatType.SUITE)));
        await("the error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(seats.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast());
        // getTabAt(0) is null, so the error left the tab row empty.
        assertNull(((TabLayout) seats.findViewById(R.id.sliding_tabs_layout)).getTabAt(0));
    }

    private static void assertTabs(Activity activity, String... names) {
        // names must hold at least one title, or names[0] throws ArrayIndexOutOfBoundsException.
        // Waiting on the first title keeps the count from being taken from an empty or earlier tab
        // row.
        await("the tabs " + names[0], () -> names[0].equals(tabTitle(activity, 0)));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs_layout);
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabTitle(activity, i));
        }
    }

    private static String tabTitle(Activity activity, int position) {
        TabLayout.Tab tab = ((TabLayout) activity.findViewById(R.id.sliding_tabs_layout)).getTabAt(position);
        // String.valueOf turns a null tab text into the string "null" rather than throwing.
        return tab == null ? null : String.valueOf(tab.getText());
    }
}
