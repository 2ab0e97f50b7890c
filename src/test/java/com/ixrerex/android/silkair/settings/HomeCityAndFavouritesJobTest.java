/*
 * Sets a home city and two favourite destinations in settings, then checks that the offers screen
 * lists deals for them and that changing the origin there writes back to the home city. The
 * airport pickers are driven with AirportPickingJobTest's choose, tap, listed, followForResult and
 * returnResult helpers. The favourites picker and the offers' origin picker are activities started
 * for result, so their answer reaches the drawer only when returnResult hands it back. text throws
 * if the id is absent from the activity.
 */
package com.ixrerex.android.silkair.settings;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.airports.AirportPickingJobTest;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

public class HomeCityAndFavouritesJobTest extends AirportPickingJobTest {

    @Test
    public void homeCityAndFavouritesAreKeptAndUsedByTheOffers() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        await("the settings", () -> drawer.findViewById(R.id.home_city_value) != null);
        // With nothing picked yet, the home city shows the placeholder text.
        assertEquals("Not selected", text(drawer, R.id.home_city_value));
        drawer.findViewById(R.id.home_city_panel).performClick();
        choose(drawer, "KUL");
        assertEquals("Kuala Lumpur", text(drawer, R.id.home_city_value));
        drawer.findViewById(R.id.destinations_panel).performClick();
        // The favourites picker runs as its own activity. Each tap toggles an airport, and the
        // done menu item ends the choice.
        Activity favourites = followForResult(drawer);
        tap(favourites, "BKK");
        tap(favourites, "PER");
        Shadows.shadowOf(favourites).clickMenuItem(R.id.btn_done);
        returnResult(drawer, favourites);
        // Two tapped airports give the count "2 selected".
        assertEquals("2 selected", text(drawer, R.id.destinations_value));

        drawer.findViewById(R.id.drawer_item_offers).performClick();
        // The adapter check matters because the list view exists before the deals have loaded.
        await("the deals", () -> drawer.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) drawer.findViewById(R.id.recycler_view)).getAdapter() != null);
        assertEquals("Kuala Lumpur", text(drawer, R.id.from_label));
        assertEquals("Your favourites (2)", text(drawer, R.id.to_label));
        // Kuala Lumpur - Bangkok and Kuala Lumpur - Perth, between the header and the terms
        assertEquals(4, ((RecyclerView) drawer.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // the offers' origin picker changes the home city too
        drawer.findViewById(R.id.from_layer).performClick();
        Activity origins = followForResult(drawer);
        listed(origins);
        // The origin picker features the current home city at its top.
        assertEquals("Kuala Lumpur", text(origins, R.id.featured_city_value));
        origins.findViewById(R.id.settings_btn).performClick();
        // Choosing PEN through the picker's settings button replaces the featured city in place.
        // Tapping the featured panel then returns it as the picked origin.
        choose(origins, "PEN");
        listed(origins);
        assertEquals("Penang", text(origins, R.id.featured_city_value));
        origins.findViewById(R.id.featured_city_panel_selection).performClick();
        returnResult(drawer, origins);
        assertEquals("Penang", text(drawer, R.id.from_label));

        drawer.findViewById(R.id.drawer_item_settings).performClick();
        await("the settings again", () -> drawer.findViewById(R.id.home_city_value) != null);
        // Back in settings, the home city carries the change made from the offers screen, and the
        // favourites are untouched.
        assertEquals("Penang", text(drawer, R.id.home_city_value));
        assertEquals("2 selected", text(drawer, R.id.destinations_value));
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
