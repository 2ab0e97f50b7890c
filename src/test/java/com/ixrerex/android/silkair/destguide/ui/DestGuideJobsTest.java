/*
 * Robolectric tests that drive the destination guide through the app's screens. They cover the
 * guide list and its map, a destination's details with gallery, video and booking, the guide
 * buttons on a trip card, the guide's absence in a Chinese locale, and the server-error toast.
 * Each test clicks real views and then waits on what the screen shows, not on callbacks. The
 * helpers below search the view tree by text or id and walk fragment managers recursively to find
 * map fragments. launchWithTrip adds a booking through TripManager before the drawer opens, so the
 * home screen shows its card.
 */
package com.ixrerex.android.silkair.destguide.ui;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.maps.SupportMapFragment;
import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import standin.backend.Backend;
import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DestGuideJobsTest extends AppJobTest {

    @Test
    public void guideListsFeaturedDestinationsAndRegionsAndItsMapMarkersOpenTheDestination() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        // the launch's own guide request answers under the guide screen's tag: let it end first, so
        // that the screen builds its tabs (and its one map) from its own request alone
        await("the launch's requests", () -> Backend.quietFor(200));
        // Opens the guide from the drawer, once the launch's own guide request has ended.
        drawer.findViewById(R.id.drawer_item_destinations).performClick();
        View content = drawer.findViewById(R.id.drawer_content_container);
        // A tab title appearing shows that the guide's answer has been bound to the screen.
        await("the guide's tabs", () -> viewWithText(content, "South East Asia") != null);
        // The featured destinations are listed before the regions, so this blurb is visible
        // without scrolling.
        assertNotNull(viewWithText(content, "Temples, canals and street food around the clock."));
        // scrolled again on each step: a refresh of the list that lands meanwhile starts it at the top
        await("the last region", () -> {
            // The pager's child 0 is taken to be the regions page's list, so the cast fails if the
            // page layout changes.
            RecyclerView regions = (RecyclerView) ((ViewPager) drawer.findViewById(R.id.tabs_view_pager)).getChildAt(0);
            // Off-screen rows are not in the view tree and viewWithText only searches attached,
            // visible views, so the last adapter position must be scrolled into view first.
            regions.scrollToPosition(regions.getAdapter().getItemCount() - 1);
            return viewWithText(content, "South Asia") != null;
        });

        ((ViewPager) drawer.findViewById(R.id.tabs_view_pager)).setCurrentItem(1);
        // maps() also looks inside child fragment managers, so a nested map is counted; exactly
        // one proves the tabs built a single map.
        List<SupportMapFragment> maps = maps(drawer);
        assertEquals(1, maps.size());
        View map = maps.get(0).getView();
        // Each destination must appear as a visible text somewhere under the map fragment's view.
        for (String city : new String[] {"Bangkok", "Denpasar", "Kathmandu", "Siem Reap", "Hanoi", "Cebu", "Perth"}) {
            assertNotNull(city, viewWithText(map, city));
        }
        // Selecting the marker comes first, then the click on the view action's container opens
        // the details.
        viewWithText(map, "Kathmandu").performClick();
        ((View) viewWithText(map, drawer.getString(R.string.destinationguides_maps_view)).getParent()).performClick();
        Activity details = follow(drawer);
        // The details screen loads asynchronously, so the test waits until the name field holds
        // the clicked city.
        await("Kathmandu's guide", () -> "Kathmandu".equals(text(details, R.id.locationName)));

        // Leaving for the help screen must remove the guide fragment together with its child map
        // fragment.
        drawer.findViewById(R.id.drawer_item_help).performClick();
        // Gives the fragment transaction time to run before the fragment managers are searched
        // again.
        settle(300);
        assertEquals("the map leaves with the guide", 0, maps(drawer).size());
    }

    @Test
    public void destinationDetailsShowTheGuideItsGalleryAndBookAFlightFromTheHomeCity() throws IOException {
        // The saved home city is what later fills the departure field with SIN on the booking
        // screen.
        SilkairApplication.appComponent(RuntimeEnvironment.getApplication()).airportManager()
                .getAirportPreferenceStorage().saveHomeCity(new Airport("SIN", "Singapore"));
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_destinations).performClick();
        // Siem Reap is a region row, so its presence shows that the regions list has been bound.
        await("the regions", () -> viewWithText(drawer.findViewById(R.id.drawer_content_container), "Siem Reap") != null);
        ((View) viewWithText(drawer.findViewById(R.id.drawer_content_container), "Siem Reap").getParent())
                .findViewById(R.id.item_select_area).performClick();
        Activity details = follow(drawer);
        await("the destination's guide", () -> "Siem Reap".equals(text(details, R.id.locationName)));
        // The first details screen is closed so that the next click starts a fresh details screen
        // from the drawer.
        details.finish();

        // findViewById returns the first matching view in the container, the first featured
        // destination's select area, which is Bangkok as the wait below checks.
        drawer.findViewById(R.id.drawer_content_container).findViewById(R.id.item_select_area).performClick();
        Activity bangkok = follow(drawer);
        await("Bangkok's guide", () -> "Bangkok".equals(text(bangkok, R.id.locationName)));
        // Each field comes straight from Bangkok's guide entry.
        assertEquals("10.5 million", text(bangkok, R.id.population));
        assertEquals("Thai", text(bangkok, R.id.languages));
        assertEquals("220 V, 50 Hz; plug types A, B, C", text(bangkok, R.id.electricity));
        assertEquals("1 litre of spirits, 200 cigarettes", text(bangkok, R.id.dutyFreeAllowance));
        assertEquals("GMT+7", text(bangkok, R.id.timezone));
        assertEquals("Suvarnabhumi Airport", text(bangkok, R.id.primaryAirport));
        assertEquals("THB 350", text(bangkok, R.id.primaryDestinationTaxiFare));
        assertEquals("Don Mueang International Airport", text(bangkok, R.id.secondaryAirport));
        assertTrue(text(bangkok, R.id.destinationDetailsOverview).startsWith("Bangkok mixes gilded temples"));
        assertEquals("Take the river ferry at sunset: the cheapest view of the city.", text(bangkok, R.id.destinationDetailsStaffWriteupInfo));
        ViewGroup events = bangkok.findViewById(R.id.destinationDetailsEventsListLayout);
        assertEquals(2, events.getChildCount());
        // The year is matched as any four digits so the test does not depend on the current year;
        // a multi-day event shows a start-end range, a single-day one a single date.
        assertTrue(text(events.getChildAt(0), R.id.destinationDetailsDate).matches("Apr 13, \\d{4} - Apr 15, \\d{4}"));
        assertTrue(text(events.getChildAt(1), R.id.destinationDetailsDate).matches("Nov 15, \\d{4}"));
        // The second event has no website, so its website view is hidden.
        assertEquals(View.GONE, events.getChildAt(1).findViewById(R.id.destinationDetailsWebsite).getVisibility());
        RadioGroup days = bangkok.findViewById(R.id.destinationDetailsItineraryRadioGroup);
        // Child 1 of the radio group is the second itinerary day; clicking it replaces the
        // itinerary text.
        days.getChildAt(1).performClick();
        assertEquals("Chatuchak weekend market, then dinner in Chinatown.", text(bangkok, R.id.destinationDetailsItineraryInfo));

        bangkok.findViewById(R.id.destinationDetailsGalleryButton).performClick();
        Activity gallery = follow(bangkok);
        ViewPager pages = gallery.findViewById(R.id.view_pager);
        // Bangkok's gallery holds three items.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        settle(100);
        // Page 1 of the gallery is a video, and clicking its image opens the video player.
        pages.getChildAt(1).findViewById(R.id.image).performClick();
        VideoView video = follow(gallery).findViewById(R.id.video_view);
        // The video URL points at the local backend's port.
        assertEquals("http://127.0.0.1:18080/videos/bkk-market.mp4", Shadows.shadowOf(video).getVideoURIString());
        // A real HTTP request checks that the backend serves the file as video/mp4, not only that
        // the player got the URL.
        HttpURLConnection videoFile = (HttpURLConnection) new URL(Shadows.shadowOf(video).getVideoURIString()).openConnection();
        assertEquals("video/mp4", videoFile.getContentType());

        bangkok.findViewById(R.id.bookFlights).performClick();
        Activity search = follow(bangkok);
        // contains is used because the field shows the code with a city name; SIN comes from the
        // saved home city and BKK from the destination.
        assertTrue(text(search, R.id.departureAirportTextView).contains("SIN"));
        assertTrue(text(search, R.id.arrivalAirportTextView).contains("BKK"));
    }

    @Test
    public void aTripToAGuideDestinationHasTheGuideButtonOnItsCard() {
        // The booking's outbound leg ends in Denpasar.
        DrawerActivity drawer = launchWithTrip("H4PRWZ", "Lim");
        List<View> buttons = guideButtons(drawer);
        assertEquals(2, buttons.size());
        View toDenpasar = null;
        for (View button : buttons) {
            // the outbound leg ends in Denpasar, which the guide holds; the return leg in Singapore
            assertEquals(String.valueOf(button.getTag()), "DPS".equals(button.getTag()), button.isEnabled());
            toDenpasar = "DPS".equals(button.getTag()) ? button : toDenpasar;
        }
        // The Denpasar button opens that destination's guide.
        toDenpasar.performClick();
        Activity details = follow(drawer);
        await("Denpasar's guide", () -> "Denpasar".equals(text(details, R.id.locationName)));
    }

    @Test
    @Config(qualifiers = "zh")
    public void anAppNotInEnglishHasNoGuideInItsDrawerNorOnItsTripCards() {
        DrawerActivity drawer = launchWithTrip("H4PRWZ", "Lim");
        assertEquals(View.GONE, drawer.findViewById(R.id.drawer_item_destinations).getVisibility());
        List<View> buttons = guideButtons(drawer);
        assertEquals(2, buttons.size());
        for (View button : buttons) {
            assertFalse(button.isEnabled());
        }
    }

    @Test
    public void anUnknownDestinationAndAServerFailureShowTheServerError() {
        Application app = RuntimeEnvironment.getApplication();
        // XYZ is not a destination the guide knows, so the details screen must fail with the
        // server-error toast.
        DestinationDetailsFragment.Builder unknown = new DestinationDetailsFragment.Builder("XYZ");
        launch(DedicatedFragmentActivity.class, DedicatedFragmentActivity.intent(app, unknown));
        // The toast count is cumulative, so 1 here and 2 below tell the two failures apart.
        await("the error of an unknown destination", () -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast());

        DrawerActivity drawer = launch(DrawerActivity.class);
        // Marks the backend's /product path as down, so the guide request made by the drawer click
        // fails.
        ServiceStatus.setDown("/product");
        try {
            drawer.findViewById(R.id.drawer_item_destinations).performClick();
            await("the error of the guide", () -> ShadowToast.shownToastCount() == 2);
        } finally {
            // Cleared in finally so that a failed wait cannot leave the outage on for later tests.
            ServiceStatus.setDown(null);
        }
        assertEquals(app.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast());
        // A failed guide request must leave no regions on screen.
        assertNull(viewWithText(drawer.findViewById(R.id.drawer_content_container), "South Asia"));
    }

    /** The drawer on its home screen once the booking is among the user's trips. */
    private static DrawerActivity launchWithTrip(String pnr, String lastName) {
        AppDaggerComponent app = SilkairApplication.appComponent(RuntimeEnvironment.getApplication());
        // fetchTrip is only called once the guest login has produced an auth token.
        await("the guest's login", () -> !TextUtils.isEmpty(app.loginManager().getAuthToken()));
        TripManager trips = app.tripManager();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; it writes its result into the array.
        boolean[] added = {false};
        trips.fetchTrip(pnr, lastName, new Callback<SiaTrip>() {
            @Override
            public void success(SiaTrip trip, Response response) {
                added[0] = true;
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch rethrows the RetrofitError instead of setting the flag.
                throw error;
            }
        });
        await("the booking " + pnr, () -> added[0]);
        DrawerActivity drawer = launch(DrawerActivity.class);
        // The booking reference appears once the home screen has built the trip's card.
        await("the trip's card", () -> !withId(drawer.findViewById(R.id.drawer_content_container), R.id.booking_reference).isEmpty());
        // a trips sync that ends later rebuilds the home screen's trip pages: let it end first
        await("the launch's requests", () -> Backend.quietFor(200));
        return drawer;
    }

    /** The destination-guide buttons of the trip card's legs, scrolling down to each. */
    private static List<View> guideButtons(DrawerActivity drawer) {
        // The first recycler_view under the home content is taken as the trip card.
        RecyclerView card = (RecyclerView) withId(drawer.findViewById(R.id.drawer_content_container), R.id.recycler_view).get(0);
        List<View> buttons = new ArrayList<>();
        for (int position = 0; position < card.getAdapter().getItemCount(); position++) {
            // An effectively final copy of the loop index, so the lambda below can capture it.
            int shown = position;
            card.scrollToPosition(shown);
            // scrollToPosition only asks for a layout, so the test waits until the layout manager
            // actually holds a view for the row.
            await("the card's row " + shown, () -> card.getLayoutManager().findViewByPosition(shown) != null);
            // A row with no guide button adds nothing; a row with several adds them all.
            buttons.addAll(withId(card.getLayoutManager().findViewByPosition(shown), R.id.destination_guide_btn));
        }
        return buttons;
    }

    /**
     * Depth-first search that includes the root itself and returns every match, hidden views
     * included, or an empty list when none matches.
     */
    private static List<View> withId(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withId(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }

    private static List<SupportMapFragment> maps(DrawerActivity drawer) {
        List<SupportMapFragment> maps = new ArrayList<>();
        // Starts from the activity's top-level fragments and recurses through collectMaps.
        collectMaps(drawer.getSupportFragmentManager().getFragments(), maps);
        return maps;
    }

    private static void collectMaps(List<Fragment> fragments, List<SupportMapFragment> maps) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof SupportMapFragment) {
                maps.add((SupportMapFragment) fragment);
            }
            // A child fragment manager is read only for fragments that are added; the support
            // library refuses it for a fragment that is not attached.
            if (fragment.isAdded()) {
                collectMaps(fragment.getChildFragmentManager().getFragments(), maps);
            }
        }
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first shown view under root whose text is the given one. */
    static TextView viewWithText(View root, String text) {
        // An invisible or gone view hides its whole subtree from the search, so any match must
        // actually be shown; a null root gives null.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must equal the given one; a partial match does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in order, so the first match in depth-first order wins.
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
