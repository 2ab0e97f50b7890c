/*
 * Robolectric tests of the in-flight entertainment section in the drawer, on the ground and on
 * board. Ground tests browse the catalogue by tab, month filter and details. The pairing tests
 * drive the three cards of the pairing screen (aircraft Wi-Fi, seat number, code shown on the
 * seat) and the switch to on-board tabs, while on-board tests play on the seat and read back what
 * its player reports. Network state is set on shadow Wi-Fi and connectivity managers and
 * broadcast, a seat's shown code comes from Seat.at, and a stored pairing is written into the
 * library's preferences. Views are found by visible text, walking the window's view tree.
 */
package com.ixrerex.android.silkair.ife;

import aero.panasonic.inflight.services.seatpairing.Seat;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrerex.android.seatpairing.SeatPairManager;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.VideoActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * KrisWorld from the drawer: the entertainment catalogue on the ground (back-end stand-in), pairing
 * with a seat and the seat's catalogue, player and flight data on board (in-flight SDK stand-in).
 * A tall screen shows the lists whole.
 */
@Config(qualifiers = "w480dp-h2400dp")
public class KrisWorldJobsTest extends AppJobTest {

    /**
     * The application context, through which system services, strings and preferences are reached.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void groundCatalogueByMonthAndPlaylistWithDetailsAndTrailer() {
        Activity activity = openKrisWorld();
        // Only this month's titles show at first; the next month's appear once the filter moves to
        // position 1.
        await("this month's movies", () -> shown(activity, "Harbour Lights") != null);
        assertNull(shown(activity, "Salt and Stone"));
        assertEquals("The Last Monsoon", activity.<TextView>findViewById(R.id.title).getText().toString());
        click(shown(activity, "Watch trailer"));
        // The trailer starts VideoActivity, checked by the class name of the started component.
        assertEquals(VideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        openItem(activity, "Harbour Lights");
        await("the movie's details", () -> shown(activity, "Somchai Prasert") != null);
        // The info line ends with the duration, and the play button stays hidden on the ground.
        assertTrue(activity.<TextView>findViewById(R.id.media_info).getText().toString().endsWith("| 98 mins"));
        assertFalse(activity.findViewById(R.id.play_media_image_view).isShown());
        // The collapse button is looked up from the title's root view, so it is the one in the
        // open details.
        click(shown(activity, "Harbour Lights").getRootView().findViewById(R.id.collapse_details));
        filter(activity, "This month", 1);
        await("next month's movies", () -> shown(activity, "Salt and Stone") != null);
        assertNull(shown(activity, "Harbour Lights"));

        tab(activity, "TV");
        openItem(activity, "Kitchen Table");
        await("the episodes", () -> shown(activity, "2. The Critic") != null);
        // Back closes the episode list before the next tab is chosen.
        pressBack(activity);

        tab(activity, "Listen");
        await("the albums on demand", () -> shown(activity, "Strings of the Straits") != null);
        // The Listen tab's filter moves from on-demand albums to featured playlists.
        filter(activity, "On demand", 1);
        await("the featured playlists", () -> shown(activity, "Island Drive") != null);
        assertNull(shown(activity, "Strings of the Straits"));
        openItem(activity, "Island Drive");
        await("the tracks", () -> shown(activity, "3. Low Tide") != null);
    }

    @Test
    public void pairsWithTheSeatInThreeStepsThenUnpairs() {
        Activity ground = openKrisWorld();
        menu(ground, R.id.ife_pair);
        Activity pairing = follow(ground);
        View wifiCard = pairing.findViewById(R.id.card_one);
        assertEquals(app.getString(R.string.pairing_select_aircraft),
                wifiCard.<TextView>findViewById(R.id.opening_text).getText().toString());
        // in range of the aircraft's network, then out of it
        scan(app.getString(R.string.krisworld_pairing_network_id));
        assertEquals(app.getString(R.string.pairing_to_connect),
                wifiCard.<TextView>findViewById(R.id.opening_text).getText().toString());
        // scan replaces the whole result list, so this second scan leaves the aircraft network
        // out.
        scan("Airport Free WiFi");
        assertEquals(app.getString(R.string.pairing_select_aircraft),
                wifiCard.<TextView>findViewById(R.id.opening_text).getText().toString());
        joinKrisWorld();
        // Joining the network marks the first card connected and reveals the seat card.
        assertTrue(wifiCard.findViewById(R.id.connected_text).isShown());
        View seatCard = pairing.findViewById(R.id.card_two);
        await("the seat number card", seatCard::isShown);
        // The number is typed in lower case while the code is read from the seat at 12A, so the
        // screen must treat both as one seat.
        type(seatCard, R.id.seat_number, "12a");
        click(seatCard.findViewById(R.id.confirm_button));
        View codeCard = pairing.findViewById(R.id.card_three);
        await("the code card", codeCard::isShown);
        type(codeCard, R.id.screen_code, Seat.at(app, "12A").getShownPasscode());
        click(codeCard.findViewById(R.id.confirm_button));

        // The welcome screen's continue finishes it; its result goes back to the pairing screen,
        // and that one's to the ground screen, which then starts the on-board screen.
        Activity welcome = follow(pairing);
        click(welcome.findViewById(R.id.welcome_continue_button));
        returnResult(welcome, pairing);
        returnResult(pairing, ground);
        Activity onBoard = follow(ground);
        await("the on-board tabs", () -> shown(onBoard, "Flight info") != null);

        menu(onBoard, R.id.ife_unpair);
        // Unpairing asks for confirmation first; after it the ground tabs return and the seat no
        // longer shows a code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity unpaired = follow(onBoard);
        await("the ground tabs", () -> shown(unpaired, "Listen") != null);
        assertNull(shown(unpaired, "Flight info"));
        assertNull(Seat.at(app, "12A").getShownPasscode());
    }

    @Test
    public void onBoardBrowsesPlaysOnTheSeatKeepsFavouritesAndShowsTheFlight() {
        // Joined and paired before opening, so the drawer starts the on-board screen at once and
        // follow returns it.
        joinKrisWorld();
        // The returned managers are kept to read what the seat's player reports.
        IfeFragment managers = pair("7C");
        Activity onBoard = follow(openKrisWorld());
        openItem(onBoard, "Harbour Lights");
        await("the movie's details", () -> shown(onBoard, "Somchai Prasert") != null);
        click(find(onBoard.getWindow().getDecorView(), R.id.favorites_star, "Favourites"));
        click(onBoard.findViewById(R.id.play_media_image_view));
        Dialog languages = ShadowDialog.getLatestDialog();
        // Id 0 matches any text view, so only the dialog's layout narrows the search.
        click(find(languages.findViewById(R.id.audio_track_layout), 0, "English"));
        click(find(languages.findViewById(R.id.subtitle_layout), 0, "Thai"));
        click(languages.findViewById(R.id.play_button));
        // Each control is checked on the seat's side, through the same remote control manager the
        // pairing used.
        await("the seat playing", () -> player(managers) != null);
        assertEquals("/media/1002", player(managers).getMediaUri());
        assertEquals("EN", player(managers).getSoundTrack());
        assertEquals("TH", player(managers).getSubtitle());
        await("the control panel", () -> find(onBoard.getWindow().getDecorView(), R.id.track_title, "Harbour Lights") != null);

        click(onBoard.findViewById(R.id.play_pause_track));
        // Pause, forward and volume up are each awaited until the seat's report shows them:
        // paused, 30 elapsed, volume 55.
        await("the seat paused", () -> player(managers).getMediaPlaybackState() == SeatMediaRemoteController.MediaPlaybackState.STATE_PAUSED);
        click(onBoard.findViewById(R.id.forward_track));
        await("the seat 30 s on", () -> player(managers).getMediaElapsedTime() == 30);
        click(onBoard.findViewById(R.id.increase_volume_button));
        await("the seat louder", () -> player(managers).getVolume() == 55);
        click(onBoard.findViewById(R.id.exit_btn));
        // Exit asks for confirmation; after it the seat stops and the control panel is hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await("the seat stopped", () -> player(managers).getMediaPlaybackState() == SeatMediaRemoteController.MediaPlaybackState.STATE_STOPPED);
        assertFalse(onBoard.findViewById(R.id.track_title).isShown());

        tab(onBoard, "Favourites");
        TextView favourite = find(onBoard.getWindow().getDecorView(), R.id.favorite_item_title, "Harbour Lights");
        // The star in the favourite's own row removes it from the list.
        click(((View) favourite.getParent()).findViewById(R.id.favorites_star));
        assertNull(find(onBoard.getWindow().getDecorView(), R.id.favorite_item_title, "Harbour Lights"));

        tab(onBoard, "Flight info");
        await("the airports", () -> shown(onBoard, "Bangkok") != null);
        assertNotNull(shown(onBoard, "Singapore Changi Airport"));
        assertNotNull(shown(onBoard, "Altitude (ft)"));
        assertEquals("SIN", onBoard.<TextView>findViewById(R.id.departure_iata).getText().toString());
        // The map is awaited until its image is a BitmapDrawable.
        await("the map", () -> onBoard.<ImageView>findViewById(R.id.ife_in_flight_map).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void pairingRefusesBadSeatNumbersAndWrongCodesAndBlocksAfterThreeRejections() {
        joinKrisWorld();
        Activity ground = openKrisWorld();
        menu(ground, R.id.ife_pair);
        Activity pairing = follow(ground);
        View seatCard = pairing.findViewById(R.id.card_two);
        await("the seat number card", seatCard::isShown);
        // Three digits before the letter is refused with the validation text in the card's label.
        type(seatCard, R.id.seat_number, "123A");
        click(seatCard.findViewById(R.id.confirm_button));
        assertNotNull(find(seatCard, R.id.label, app.getString(R.string.pairing_seat_validation_error)));

        type(seatCard, R.id.seat_number, "12A");
        View codeCard = pairing.findViewById(R.id.card_three);
        String shown = requestCode(seatCard, codeCard);
        // Any code other than the shown one is wrong; choosing 1111 when the seat shows 0000 keeps
        // the guess different.
        type(codeCard, R.id.screen_code, shown.equals("0000") ? "1111" : "0000");
        click(codeCard.findViewById(R.id.confirm_button));
        assertEquals(app.getString(R.string.pairing_error_code_not_match),
                codeCard.<TextView>findViewById(R.id.error_text_view).getText().toString());

        // Each rejection by the seat sends the user back to the seat card with its own toast:
        // rejected, then warned, then blocked.
        int[] messages = {R.string.pairing_error_rejected, R.string.pairing_blocked_user_warning, R.string.pairing_blocked_user};
        for (int message : messages) {
            Seat.at(app, "12A").rejectPairing();
            await("the seat number card again", seatCard::isShown);
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
            // A new code is requested after the first two rejections only; after the third the
            // confirm button is disabled.
            if (message != R.string.pairing_blocked_user) {
                requestCode(seatCard, codeCard);
            }
        }
        assertFalse(seatCard.findViewById(R.id.confirm_button).isEnabled());
    }

    @Test
    public void storedPairingIsResyncedWithTheSeatUnlessExpired() {
        joinKrisWorld();
        // Stored 13 hours ago, that is 13 * 60 * 60 * 1000 = 46,800,000 ms back: on opening the
        // seat shows no code and the stored entry is removed.
        storePairing("5A", System.currentTimeMillis() - 13 * 60 * 60 * 1000);
        openKrisWorld();
        settle(500);
        assertNull(Seat.at(app, "5A").getShownPasscode());
        assertFalse(app.getSharedPreferences("seat_pairing", Context.MODE_PRIVATE).contains("seat_pairing_info"));

        // Stored now, the pairing is taken up again and the seat shows a code.
        storePairing("5A", System.currentTimeMillis());
        openKrisWorld();
        await("the seat asked again", () -> Seat.at(app, "5A").getShownPasscode() != null);
    }

    @Test
    public void groundListsTellWhyTheyAreEmptyAndKrisWorldGoesOnBoardOnlyPairedOnTheAircraftNetwork() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        // With no active network the ground lists show the offline message; the previous active
        // network is kept to restore after.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity offline = openKrisWorld();
        await("the offline message", () -> shown(offline, app.getString(R.string.ife_landing_page_offline_message)) != null);

        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        joinKrisWorld();
        // Back online and on the aircraft Wi-Fi but unpaired, the list asks to pair instead.
        Activity unpaired = openKrisWorld();
        await("the pairing message", () -> shown(unpaired, app.getString(R.string.ife_landing_page_krisworld_message)) != null);

        pair("3B");
        Activity onBoard = follow(openKrisWorld());
        await("the on-board tabs", () -> shown(onBoard, "Flight info") != null);

        // Leaving the aircraft network, though still paired, turns the section back to the ground
        // catalogue.
        leaveKrisWorld();
        Activity landed = openKrisWorld();
        await("the ground catalogue", () -> shown(landed, "Harbour Lights") != null);
        assertNull(shown(landed, "Flight info"));
    }

    private Activity openKrisWorld() {
        // Each call launches a new drawer and returns it, not any on-board screen it starts.
        Activity activity = launch(DrawerActivity.class);
        click(activity.findViewById(R.id.drawer_item_krisworld));
        return activity;
    }

    /** Pairs the app with the seat through its own managers (as IfeFragment gets them). */
    private IfeFragment pair(String seatNumber) {
        // The fragment is never attached: it only holds the injected managers, whose
        // seatPairManager and remoteControlManager fields the tests use.
        IfeFragment managers = new IfeFragment();
        SilkairApplication.appComponent(app).ifeComponent().inject(managers);
        boolean[] done = new boolean[1];
        // Pairing takes two steps: the request makes the seat show a code, and pair sends that
        // code, so the request must finish before the code is read.
        managers.seatPairManager.initiatePairing(seatNumber, "Phone", "Hello").subscribe(none -> done[0] = true);
        await("the pairing request", () -> done[0]);
        managers.seatPairManager.pair(Seat.at(app, seatNumber).getShownPasscode(), seatNumber, "Phone", "Hello")
                .subscribe();
        await("the pairing", () -> managers.seatPairManager.getSeatState() == SeatPairManager.SeatState.PAIRED);
        return managers;
    }

    /** Asks for the seat number typed in, and waits for the code card; the seat's screen shows the code. */
    private String requestCode(View seatCard, View codeCard) {
        click(seatCard.findViewById(R.id.confirm_button));
        await("the code card", codeCard::isShown);
        // The seat is looked up by the text now in the seat field, so later rejections go to that
        // same seat.
        return Seat.at(app, seatCard.findViewById(R.id.seat_number).<EditText>findViewById(R.id.value).getText().toString())
                .getShownPasscode();
    }

    /** A pairing with the seat on this flight, stored at that time, as the seat-pairing library stores it. */
    private void storePairing(String seatNumber, long storedAt) {
        // The JSON goes straight into the library's preferences under its key; commit writes it at
        // once so the next launch reads it.
        String info = "{\"flightKey\":\"20170512-702_XR702_SIN_BKK\",\"seatNumber\":\"" + seatNumber
                + "\",\"expireDateInMillis\":" + storedAt + "}";
        app.getSharedPreferences("seat_pairing", Context.MODE_PRIVATE).edit().putString("seat_pairing_info", info).commit();
    }

    /** What the seat's player last reported. */
    private static SeatMediaRemoteController.SeatMediaPlayerInfo player(IfeFragment managers) {
        // firstOrDefault(null) takes the first value the observable gives, or null if it completes
        // without one, meaning no report yet.
        return managers.remoteControlManager.getPlayerInfoObservable().toBlocking().firstOrDefault(null);
    }

    /** Joins the aircraft's Wi-Fi network. */
    private void joinKrisWorld() {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // WifiInfo reports a named network's SSID in double quotes, so the quotes are added here.
        shadowOf(wifiInfo).setSSID("\"" + app.getString(R.string.krisworld_pairing_network_id) + "\"");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // A connected Wi-Fi network info is set and broadcast so the app's network listeners see
        // the join; settle lets them run.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        settle(100);
    }

    /** A Wi-Fi scan that finds this network alone. */
    private void scan(String ssid) {
        // Only the SSID varies between calls; the other scan fields are fixed values.
        ScanResult network = ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", "[ESS]", -50, 2412);
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(Collections.singletonList(network));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        settle(100);
    }

    /** Leaves the aircraft's Wi-Fi network, the radio staying on. */
    private void leaveKrisWorld() {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Only the connectivity state turns disconnected; the Wi-Fi connection info set on joining
        // is left as it was.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
        settle(100);
    }

    /** Picks the item of the activity's action bar menu, which must be offered. */
    private static void menu(Activity activity, int itemId) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // The item must be visible, and performIdentifierAction returns false when the menu has no
        // such item.
        assertTrue(menu.findItem(itemId).isVisible());
        assertTrue(menu.performIdentifierAction(itemId, 0));
        settle(100);
    }

    /** Hands the result of the finished activity back to the one that started it. */
    private static void returnResult(Activity finished, Activity starter) {
        // The activity must have called finish; its result code and data are read from the shadow
        // and delivered with the intent that started it.
        assertTrue(finished.isFinishing());
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle(100);
    }

    private static void type(View card, int fieldId, String text) {
        // Each field is a compound view holding an EditText with id value.
        card.findViewById(fieldId).<EditText>findViewById(R.id.value).setText(text);
    }

    /** Selects the tab, running the pager's scroll to its end as drawn frames would. */
    private static void tab(Activity activity, String title) {
        // The title's parent is the tab view, which takes the click.
        click((View) shown(activity, title).getParent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.tabs_view_pager);
        await("the tab " + title, () -> {
            // computeScroll advances the pager's scroller once per check; the tab has settled when
            // scrollX equals page index times width, e.g. 960 for page 2 of a 480-pixel pager.
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /**
     * The spinner is found as the parent of the text view showing its current label.
     */
    private static void filter(Activity activity, String selected, int position) {
        ((Spinner) shown(activity, selected).getParent()).setSelection(position);
    }

    private static void pressBack(Activity activity) {
        activity.onBackPressed();
        settle(100);
    }

    private static void openItem(Activity activity, String title) {
        TextView[] item = new TextView[1];
        // The title may take a while to show; the click goes to the select area in the same row.
        await(title, () -> (item[0] = find(activity.getWindow().getDecorView(), R.id.item_title, title)) != null);
        click(((View) item[0].getParent()).findViewById(R.id.item_select_area));
    }

    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a dead view fails the
        // test.
        assertTrue(view.performClick());
        settle(100);
    }

    /** The shown text view with this text, or null. */
    private static TextView shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), 0, text);
    }

    /** The shown text view with this id (any, for 0) and text, or null. */
    private static TextView find(View view, int id, String text) {
        // A view hidden or wholly clipped is skipped with its children, so text on off-screen
        // pages or collapsed parts is not found.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // contentEquals compares the characters whatever CharSequence holds them, so styled text
        // still matches.
        if (view instanceof TextView && (id == 0 || view.getId() == id) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first in child order, so the first match in that order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
