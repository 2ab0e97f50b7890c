/*
 * Robolectric tests of the fare deals screen. They cover deals from the default origin Singapore,
 * a deal's details swiped to the next deal and booked, sorting by price or recommendation,
 * filtering by one destination or by favourites, and an origin with no deals. dealsAfter waits
 * until the grid's adapter has been replaced and then reads every deal as "city price". texts
 * binds each adapter position into a fresh holder, so deals off screen are read too. The picker
 * helpers come from AirportPickingJobTest.
 */
package com.ixrerex.android.silkair.faredeal.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.AirportPickingJobTest;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FareDealsJobsTest extends AirportPickingJobTest {

    /** The deals from Singapore on sale today (stand-in data), highest priority first, then cheapest. */
    private static final List<String> RECOMMENDED = Arrays.asList("Kuala Lumpur 98", "Bangkok 168", "Denpasar 198",
            "Perth 348", "Hanoi 228", "Perth 1,288", "Kathmandu 1,468", "Phuket 158", "Cebu 238", "Siem Reap 248",
            "Bengaluru 328");

    @Test
    public void dealsFromTheDefaultOrigin_aDealsDetailsSwipedToTheNextAndBooked() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        List<String> deals = dealsAfter(drawer, () -> drawer.findViewById(R.id.drawer_item_offers).performClick());
        assertEquals("Singapore", text(drawer, R.id.from_label));
        assertEquals(drawer.getString(R.string.faredeals_travel_all_destinations), text(drawer, R.id.to_label));
        assertEquals(RECOMMENDED.size(), deals.size());

        RecyclerView grid = (RecyclerView) drawer.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so the row is scrolled into view and laid out first.
        grid.scrollToPosition(1);
        settle(50);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shadow).performClick();
        Activity details = follow(drawer);
        ViewPager pager = (ViewPager) details.findViewById(R.id.view_pager);
        await("the deal's page", () -> pager.getAdapter() != null);
        View page = page(pager);
        // The details open on Kuala Lumpur, the first deal in recommended order.
        assertEquals("Kuala Lumpur", text(page, R.id.city));
        assertEquals("98*", text(page, R.id.price));
        assertEquals("Departing from Singapore, Economy Class", text(page, R.id.class_destination_tv));
        // Only the prefix is checked, because the sale dates vary.
        assertTrue(text(page, R.id.travel_dates).startsWith("Sale period: "));
        assertFalse(texts((RecyclerView) page.findViewById(R.id.recycler_view), R.id.item_title).isEmpty());

        // Swiping to page 1 shows Bangkok, the next deal in the list's order.
        pager.setCurrentItem(1);
        settle(50);
        assertEquals("Bangkok", text(page(pager), R.id.city));
        details.findViewById(R.id.book_button).performClick();
        Activity search = follow(details);
        // The booking screen is filled with the origin and the deal's city.
        assertEquals("Singapore - SIN", text(search, R.id.departureAirportTextView));
        assertEquals("Bangkok - BKK", text(search, R.id.arrivalAirportTextView));
    }

    @Test
    public void sortedByPriceThenByRecommendation() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        assertEquals(RECOMMENDED, dealsAfter(drawer, () -> drawer.findViewById(R.id.drawer_item_offers).performClick()));
        sort(drawer, R.id.price_first);
        // The prices are compared as numbers, not as text: Perth 348 comes before Perth 1,288, and
        // Kuala Lumpur 98 comes first, whereas a text sort would put "1,288" ahead of "98".
        assertEquals(Arrays.asList("Kuala Lumpur 98", "Phuket 158", "Bangkok 168", "Denpasar 198", "Hanoi 228",
                "Cebu 238", "Siem Reap 248", "Bengaluru 328", "Perth 348", "Perth 1,288", "Kathmandu 1,468"),
                deals(drawer));
        sort(drawer, R.id.recommended_first);
        // Choosing recommended again gives back the first order exactly.
        assertEquals(RECOMMENDED, deals(drawer));
    }

    @Test
    public void oneDestination_theFavourites_thenAllAgain() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        dealsAfter(drawer, () -> drawer.findViewById(R.id.drawer_item_offers).performClick());
        drawer.findViewById(R.id.to_layer).performClick();
        Activity destinations = followForResult(drawer);
        // "all destinations" comes first
        assertEquals("", listed(destinations).get(0));
        tap(destinations, "BKK");
        // Picking BKK leaves only Bangkok's single deal.
        assertEquals(Arrays.asList("Bangkok 168"), dealsAfter(drawer, () -> returnResult(drawer, destinations)));
        assertEquals("Bangkok", text(drawer, R.id.to_label));

        drawer.findViewById(R.id.to_layer).performClick();
        Activity withFavourites = followForResult(drawer);
        listed(withFavourites);
        withFavourites.findViewById(R.id.settings_btn).performClick();
        Activity favourites = followForResult(withFavourites);
        // Two favourites are picked, Perth and Kathmandu.
        tap(favourites, "PER");
        tap(favourites, "KTM");
        Shadows.shadowOf(favourites).clickMenuItem(R.id.btn_done);
        returnResult(withFavourites, favourites);
        listed(withFavourites);
        assertEquals("2 selected", text(withFavourites, R.id.featured_city_desc));
        withFavourites.findViewById(R.id.featured_city_panel_selection).performClick();
        // The two favourite cities give three deals, because Perth has two fares.
        assertEquals(Arrays.asList("Perth 348", "Perth 1,288", "Kathmandu 1,468"),
                dealsAfter(drawer, () -> returnResult(drawer, withFavourites)));
        assertEquals("Your favourites (2)", text(drawer, R.id.to_label));

        // Clicking the destination zone's clear area resets the filter to all destinations.
        assertEquals(RECOMMENDED, dealsAfter(drawer, () -> drawer.findViewById(R.id.to_clickable_zone).performClick()));
        assertEquals(drawer.getString(R.string.faredeals_travel_all_destinations), text(drawer, R.id.to_label));
    }

    @Test
    public void anOriginWithoutDealsShowsTheEmptyState() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        dealsAfter(drawer, () -> drawer.findViewById(R.id.drawer_item_offers).performClick());
        drawer.findViewById(R.id.from_layer).performClick();
        Activity origins = followForResult(drawer);
        tap(origins, "HKT");
        // The origin change still installs a new, empty adapter, which dealsAfter waits for.
        assertTrue(dealsAfter(drawer, () -> returnResult(drawer, origins)).isEmpty());
        assertEquals("Phuket", text(drawer, R.id.from_label));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.empty_list_layout).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.recycler_view).getVisibility());
    }

    /** Runs the action and waits for the deals it loads; the deals then listed ("city price"). */
    private static List<String> dealsAfter(Activity drawer, Runnable action) {
        // The adapter shown before the action is remembered, so a stale list cannot satisfy the
        // wait; when there is no grid yet, any adapter counts.
        RecyclerView before = (RecyclerView) drawer.findViewById(R.id.recycler_view);
        RecyclerView.Adapter shown = before == null ? null : before.getAdapter();
        action.run();
        await("the deals", () -> {
            RecyclerView grid = (RecyclerView) drawer.findViewById(R.id.recycler_view);
            // Compared by identity, so only a newly set adapter ends the wait.
            return grid != null && grid.getAdapter() != null && grid.getAdapter() != shown;
        });
        return deals(drawer);
    }

    private static List<String> deals(Activity drawer) {
        RecyclerView grid = (RecyclerView) drawer.findViewById(R.id.recycler_view);
        List<String> cities = texts(grid, R.id.tv_city);
        List<String> prices = texts(grid, R.id.price_tv);
        List<String> deals = new ArrayList<>();
        // Cities and prices are paired by index: the i-th city text goes with the i-th price text.
        for (int i = 0; i < cities.size(); i++) {
            deals.add(cities.get(i) + " " + prices.get(i));
        }
        return deals;
    }

    /** The texts of that view in each of the list's items that has it, bound as the list binds them. */
    private static List<String> texts(RecyclerView list, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder of its own view type, bound as the adapter binds it,
            // which bypasses the layout; an item without the view adds nothing.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View view = holder.itemView.findViewById(viewId);
            if (view != null) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static void sort(DrawerActivity drawer, int order) {
        // The menu item opens the sort dialog; settle lets the dialog fragment show before it is
        // looked up by its class-name tag.
        Shadows.shadowOf(drawer).clickMenuItem(R.id.menu_fare_deals);
        settle(50);
        drawer.getSupportFragmentManager().findFragmentByTag(FareDealsSortDialogFragment.class.getSimpleName())
                .getView().findViewById(order).performClick();
    }

    /** The view of the pager's current page. */
    private static View page(ViewPager pager) {
        // instantiateItem is used here to reach the fragment of the current position and read its
        // view.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static String text(View view, int viewId) {
        return ((TextView) view.findViewById(viewId)).getText().toString();
    }
}
