/*
 * Drives DrawerActivity through drawer items, deep links, home tiles and back presses, each time
 * reading the class of the fragment in the content container. It relies on launch, settle and
 * await inherited from AppJobTest. It also reads the analytics events pushed to TagManager's data
 * layer and draws frames by hand so the drawer's slide can progress. The first-resume test depends
 * on order: the first launch must open the drawer before the second launch is checked.
 */
package com.ixrerex.android.silkair.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.google.android.gms.tagmanager.TagManager;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.checkin.CheckInFragment;
import com.ixrerex.android.silkair.destguide.ui.DestGuideFragment;
import com.ixrerex.android.silkair.faredeal.ui.FareDealsFragment;
import com.ixrerex.android.silkair.flightstatus.ui.FlightStatusFragment;
import com.ixrerex.android.silkair.help.HelpFragment;
import com.ixrerex.android.silkair.home.HomeFragment;
import com.ixrerex.android.silkair.ife.IfeFragment;
import com.ixrerex.android.silkair.krisflyer.KrisFlyerFragment;
import com.ixrerex.android.silkair.mytrips.MyTripsFragment;
import com.ixrerex.android.silkair.searchflights.ui.SearchFragment;
import com.ixrerex.android.silkair.seats.ui.SeatInfoFragment;
import com.ixrerex.android.silkair.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The drawer opens each item's screen, home tiles and deep links switch the item, back
 * returns home, and the first resume ever opens the drawer by itself.
 */
public class DrawerActivityTest extends AppJobTest {

    @Test
    public void drawerItemsOpenTheirScreensWhichReachAnalytics() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        assertEquals(HomeFragment.class, hosted(drawer));
        // The order here matches the expected list below. Both the business and economy items host
        // SeatInfoFragment, so that class appears twice.
        int[] items = {R.id.drawer_item_search, R.id.drawer_item_checkin, R.id.drawer_item_trips,
                R.id.drawer_item_flight_status, R.id.drawer_item_offers, R.id.drawer_item_krisflyer,
                R.id.drawer_item_destinations, R.id.drawer_item_krisworld, R.id.drawer_item_business,
                R.id.drawer_item_economy, R.id.drawer_item_help, R.id.drawer_item_settings, R.id.drawer_item_home};
        List<Class<?>> screens = new ArrayList<>();
        for (int item : items) {
            drawer.findViewById(item).performClick();
            // Settling gives the fragment transaction time to commit before hosted reads the
            // container.
            settle(100);
            screens.add(hosted(drawer));
        }
        assertEquals(Arrays.asList(SearchFragment.class, CheckInFragment.class, MyTripsFragment.class,
                FlightStatusFragment.class, FareDealsFragment.class, KrisFlyerFragment.class, DestGuideFragment.class,
                IfeFragment.class, SeatInfoFragment.class, SeatInfoFragment.class, HelpFragment.class,
                SettingsFragment.class, HomeFragment.class), screens);
        // the drawer tracks each screen it hosts that has a name (tabs track theirs when they are set)
        List<String> tracked = openedScreens();
        // retainAll keeps order and duplicates but drops names pushed by tabs. So home appears
        // twice: once from the launch and once from the last drawer item.
        tracked.retainAll(Arrays.asList("home", "search_flights", "offers", "help", "settings"));
        // Five names are kept from the thirteen clicks: home at launch, then search, offers, help
        // and settings, then home from the last item.
        assertEquals(Arrays.asList("home", "search_flights", "offers", "help", "settings", "home"), tracked);
    }

    @Test
    public void deepLinksAndHomeTilesSwitchTheItemAndBackReturnsHome() {
        // Each link launches a new activity. Only the last one, showing FareDealsFragment, is kept
        // for the tile steps below.
        String[] links = {"hm", "fl", "ck", "mt", "kf", "fr"};
        List<Class<?>> screens = new ArrayList<>();
        DrawerActivity drawer = null;
        for (String link : links) {
            drawer = launch(DrawerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("silkair://open?v=" + link)));
            screens.add(hosted(drawer));
        }
        assertEquals(Arrays.asList(HomeFragment.class, FlightStatusFragment.class, CheckInFragment.class,
                MyTripsFragment.class, KrisFlyerFragment.class, FareDealsFragment.class), screens);

        // Each pass appends two entries: the home screen after back, then the tile's screen. So
        // entries six to eleven alternate between HomeFragment and the tile's fragment.
        for (int tile : new int[] {R.id.home_search_flights, R.id.home_checkin, R.id.home_flight_status}) {
            drawer.onBackPressed();
            settle(100);
            screens.add(hosted(drawer));
            drawer.findViewById(tile).performClick();
            settle(100);
            screens.add(hosted(drawer));
        }
        assertEquals(Arrays.asList(HomeFragment.class, SearchFragment.class, HomeFragment.class, CheckInFragment.class,
                HomeFragment.class, FlightStatusFragment.class), screens.subList(6, 12));
    }

    @Test
    public void onlyTheFirstResumeEverOpensTheDrawer() {
        DrawerActivity first = launch(DrawerActivity.class);
        DrawerLayout layout = (DrawerLayout) first.findViewById(R.id.drawer_layout);
        View menu = first.findViewById(R.id.navigation_drawer);
        // drawn always returns true, so it only adds a frame on each poll, letting the drawer's
        // opening slide advance until isDrawerOpen holds.
        await("the drawer to open by itself", () -> drawn(first) && layout.isDrawerOpen(menu));

        // This second launch follows the first one in the same test, so whatever the first resume
        // recorded already applies.
        DrawerActivity second = launch(DrawerActivity.class);
        // Drawing frames for three seconds of wall time gives any opening slide room to finish, so
        // the closed assertion below is not passing only because no frame was drawn.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            settle(100);
            drawn(second);
        }
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer_layout)).isDrawerOpen(second.findViewById(R.id.navigation_drawer)));
    }

    /**
     * This expects a fragment in the container; if there is none, getClass throws a
     * NullPointerException.
     */
    private static Class<?> hosted(DrawerActivity drawer) {
        Fragment fragment = drawer.getSupportFragmentManager().findFragmentById(R.id.drawer_content_container);
        return fragment.getClass();
    }

    /** Robolectric draws no frames, and the drawer slides only as frames are drawn: this draws one. */
    private static boolean drawn(DrawerActivity activity) {
        // A 1×1 bitmap keeps each draw cheap; only the traversal of the view tree matters.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return true;
    }

    /**
     * Scans every event pushed so far, in push order, and keeps the screenName of those whose
     * event key is openScreen.
     */
    private static List<String> openedScreens() {
        List<String> screens = new ArrayList<>();
        for (Map<String, Object> event : TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().getPushedEvents()) {
            if ("openScreen".equals(event.get("event"))) {
                screens.add((String) event.get("screenName"));
            }
        }
        return screens;
    }
}
