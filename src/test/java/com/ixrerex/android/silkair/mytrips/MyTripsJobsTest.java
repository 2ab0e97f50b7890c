/*
 * Job tests of the My trips screen: adding a booking with its field checks and server and offline
 * errors, the upcoming and past tabs, swipe removal with undo, and a member login whose trips sync
 * and carry a "new" label. The tests read the screens as text through helpers of Screens, and
 * await any result that depends on the backend. The helpers at the end fetch an e-ticket number
 * from the manage-booking page, add a trip for the member over plain HTTP as another phone would,
 * and block the trip manager's executor to delay the sync after login.
 */
package com.ixrerex.android.silkair.mytrips;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.Backend;
import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyTripsJobsTest extends Screens {

    /** Adding a booking, with its checks: number and last name required, the number's form (separators aside), offline, the server's answers. */
    @Test
    public void addBookingByReferenceOrTicket() {
        DrawerActivity myTrips = myTrips();
        myTrips.findViewById(R.id.add_trip).performClick();
        Activity form = open(myTrips);
        // Both labels sit inside their field views, where the form writes its errors and colors.
        TextView numberLabel = form.findViewById(R.id.number).findViewById(R.id.label);
        TextView lastNameLabel = form.findViewById(R.id.last_name).findViewById(R.id.label);
        // The last-name label's color before any check is the baseline for an unmarked label.
        int plain = lastNameLabel.getCurrentTextColor();

        form.findViewById(R.id.retrieve_button).performClick();
        assertNotEquals("an empty number is marked", plain, numberLabel.getCurrentTextColor());
        // A five-character number gets the mandatory message, while six characters pass the number
        // check and move the mark to the empty last name.
        type(form, R.id.number, "K7QX2");
        form.findViewById(R.id.retrieve_button).performClick();
        assertEquals(form.getString(R.string.krisflyer_checkin_form_ticket_error_mandatory), numberLabel.getText().toString());
        type(form, R.id.number, "K7QX2M");
        form.findViewById(R.id.retrieve_button).performClick();
        assertNotEquals("an empty last name is marked", plain, lastNameLabel.getCurrentTextColor());
        assertEquals(plain, numberLabel.getCurrentTextColor());
        // No toast yet: every failure so far was caught on the form without a request.
        assertNull(ShadowToast.getLatestToast());

        type(form, R.id.last_name, "Lim");
        form.findViewById(R.id.retrieve_button).performClick();
        await("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal repeats the number and the last name, the latter in capitals.
        assertEquals("We cannot find booking K7QX2M with the last name LIM. Please check and try again.", ShadowToast.getTextOfLatestToast());

        // While the trips path is marked down, the retry ends in the generic server error. The
        // finally block resets the path with null even if the await fails.
        ServiceStatus.setDown("/trips");
        try {
            form.findViewById(R.id.retrieve_button).performClick();
            await("the server error", () -> form.getString(R.string.common_server_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            ServiceStatus.setDown(null);
        }
        // The current network info is kept so that it can be restored below. Without that, the
        // following steps would run offline.
        ConnectivityManager connectivity = form.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        form.findViewById(R.id.retrieve_button).performClick();
        assertEquals(form.getString(R.string.common_offline_error), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // None of the failures above closed the form.
        assertFalse(form.isFinishing());

        type(form, R.id.last_name, "Tan");
        // The reference is typed with a dash, and the list at the end shows it without one.
        type(form, R.id.number, "K7Q-X2M");
        form.findViewById(R.id.retrieve_button).performClick();
        await("the booking added, its number's dash aside", form::isFinishing);
        back(form, myTrips);
        // The e-ticket number is read from the manage-booking page, so the second booking is added
        // by ticket and found in the past tab by its reference.
        String eTicket = eTicket("B9DLNE", "NG");
        addBooking(myTrips, eTicket, "Ng");
        // tab selects a tab and settles on each poll, so the condition switches tabs while it
        // waits.
        await("the trips listed", () -> texts(myTrips).contains("K7QX2M") && tab(myTrips, 1).contains("B9DLNE"));
    }

    /** Upcoming and past split, the check-in badge, old trips pruned, swipe to remove with undo, the removal synced. */
    @Test
    public void browseAndRemoveTrips() {
        DrawerActivity myTrips = myTrips();
        // Three bookings: one upcoming with check-in open, one in the past, and one older than a
        // year that the assertions below expect to be pruned.
        addBooking(myTrips, "K7QX2M", "Tan");
        addBooking(myTrips, "B9DLNE", "Ng");
        addBooking(myTrips, "F2JXVT", "Goh");
        String upcoming = tab(myTrips, 0);
        assertTrue(upcoming, upcoming.contains("K7QX2M\nCheck-in open\n"));
        assertFalse("no \"new\" label for a guest", upcoming.contains("New"));
        String past = tab(myTrips, 1);
        assertTrue(past, past.contains("Bangkok") && past.contains("B9DLNE"));
        assertFalse("a trip over a year old is pruned", past.contains("F2JXVT"));

        RecyclerView list = myTrips.findViewById(R.id.upcoming_trips_rv);
        // Only one trip is upcoming, as the empty-list check after the last swipe shows, so child
        // 0 is that trip's card.
        swipe(list.getChildAt(0).findViewById(R.id.upcoming_trip_card_view));
        assertTrue(texts(list).startsWith(myTrips.getString(R.string.swipe_trip_removed) + "\nUndo\n"));
        // Undo puts the trip back. Settling 500 ms lets the row switch from the removed notice
        // back to the swipe text.
        list.getChildAt(0).findViewById(R.id.past_trips_undo_button).performClick();
        settle(500);
        assertTrue(texts(list).startsWith(myTrips.getString(R.string.swipe_remove_trip) + "\n"));
        swipe(list.getChildAt(0).findViewById(R.id.upcoming_trip_card_view));
        // Closing and reopening shows that the second swipe removed the trip for good while the
        // past trip stayed.
        close(myTrips);

        DrawerActivity again = myTrips();
        assertTrue(shown(again, R.id.upcoming_trips_empty_list));
        assertTrue(tab(again, 1).contains("B9DLNE"));
    }

    /**
     * Logging in from My trips' own link: the member's trips show once their sync ends, with the
     * "new" label until opened (then marked read on the server); a removal is synced once, so
     * that the trip shows again when the member adds it on another phone. (A tall screen shows
     * all the member's trips, whatever other tests gave them.)
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void memberLogsInFromMyTrips() throws Exception {
        DrawerActivity myTrips = myTrips();
        // The booking is added as a guest first, so the member's sync after login must bring it
        // back with the "new" label.
        addBooking(myTrips, "T3VXQA", "Kumar");
        TextView link = myTrips.findViewById(R.id.not_login_text_view);
        Spanned text = (Spanned) link.getText();
        // The link is the first clickable span of the text. Its onClick is called directly,
        // because a click on the TextView would not reach the span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Activity login = open(myTrips);
        type(login, R.id.kfnumber_input, "8000000001");
        type(login, R.id.pin_input, "123456");
        login.findViewById(R.id.submitLogin).performClick();
        // The executor is blocked after the submit click, so the login can finish while the trip
        // sync waits. The latch is released only once My trips is showing again.
        CountDownLatch slowPhone = holdBackgroundWork();
        await("logged in", login::isFinishing);
        back(login, myTrips);
        slowPhone.countDown();
        await("the member's trips", () -> tab(myTrips, 0).contains("T3VXQA"));
        // In (?s) mode the dot also matches line breaks. The card must read "New", one more line,
        // "Booking reference", and then the reference.
        assertTrue(tab(myTrips, 0), tab(myTrips, 0).matches("(?s).*New\n[^\n]+\nBooking reference\nT3VXQA.*"));

        RecyclerView list = myTrips.findViewById(R.id.upcoming_trips_rv);
        // Opening the card and coming back is what marks the trip read. The reopened screen,
        // filled from the server, must no longer show "New".
        list.getChildAt(cardOf(list, "T3VXQA")).findViewById(R.id.upcoming_trip_card_view).performClick();
        back(open(myTrips), myTrips);
        close(myTrips);
        DrawerActivity again = myTrips();
        assertTrue(tab(again, 0).contains("T3VXQA"));
        assertFalse("read on the server too", tab(again, 0).matches("(?s).*New\n[^\n]+\nBooking reference\nT3VXQA.*"));

        list = again.findViewById(R.id.upcoming_trips_rv);
        // After the removal has been synced, a new add from another phone must bring the trip back
        // on the next opening of My trips.
        swipe(list.getChildAt(cardOf(list, "T3VXQA")).findViewById(R.id.upcoming_trip_card_view));
        close(again);
        assertFalse(tab(myTrips(), 0).contains("T3VXQA"));
        addOnAnotherPhone("8000000001", "123456", "T3VXQA", "KUMAR");
        assertTrue(tab(myTrips(), 0).contains("T3VXQA"));
    }

    /** The texts of a tab of My trips, selected. */
    private static String tab(DrawerActivity myTrips, int index) {
        ((TabLayout) myTrips.findViewById(R.id.sliding_tabs_layout)).getTabAt(index).select();
        settle(300);
        return texts(myTrips.findViewById(index == 0 ? R.id.upcoming_trips_rv : R.id.past_trips_rv));
    }

    /**
     * Returns the position of the first laid-out child whose text holds the reference. A missing
     * reference fails the test with that reference in the message.
     */
    private static int cardOf(RecyclerView list, String pnr) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(pnr)) {
                return i;
            }
        }
        throw new AssertionError(pnr + " not listed");
    }

    /** The booking's first e-ticket number, as its manage-booking page shows it. */
    private static String eTicket(String pnr, String lastName) {
        // Finds the first run of exactly 13 digits after "e-ticket " on the page, which is loaded
        // from the URL in resources with the last name and reference added as query parameters.
        Matcher ticket = Pattern.compile("e-ticket (\\d{13})").matcher(
                page(RuntimeEnvironment.getApplication().getString(R.string.manage_booking_mweb_url) + "?lastName=" + lastName + "&pnr=" + pnr, true, null));
        // Asserting the match first means a page without a ticket fails here and not at group(1).
        assertTrue(ticket.find());
        return ticket.group(1);
    }

    /** The member adds a booking on another phone: a login and the airline API's trip lookup. */
    private static void addOnAnotherPhone(String number, String pin, String pnr, String lastName) throws Exception {
        // Both requests carry the app's tenant id from resources, like the app's own calls.
        String tenant = RuntimeEnvironment.getApplication().getString(R.string.app_tenant_id);
        HttpURLConnection login = (HttpURLConnection) new URL(Backend.URL + "identity/authentication").openConnection();
        // setDoOutput makes HttpURLConnection send a POST. Number and PIN are put into the JSON
        // text unescaped, so they must not contain quotes.
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/json");
        login.setRequestProperty("X-MTT-Tenant-ID", tenant);
        login.getOutputStream().write(("{\"username\":\"" + number + "\",\"password\":\"" + pin + "\"}").getBytes(StandardCharsets.UTF_8));
        // The token is cut from the response body with a regex, not a JSON parser, and its first
        // match is used as the bearer token.
        Matcher token = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]+)\"").matcher(read(login.getInputStream()));
        assertTrue(token.find());
        HttpURLConnection trip = (HttpURLConnection) new URL(Backend.URL + "api/trips/" + pnr + "?surname=" + lastName).openConnection();
        trip.setRequestProperty("X-MTT-Tenant-ID", tenant);
        trip.setRequestProperty("Authorization", "Bearer " + token.group(1));
        // Reading the response code sends the lookup. A 200 answer means the trip was found for
        // the member.
        assertEquals(200, trip.getResponseCode());
    }

    /** Keeps the app's background threads busy with work of their own until the latch is released, as on a slow phone. */
    private static CountDownLatch holdBackgroundWork() throws Exception {
        // Reads TripManager's private executor field by reflection, from the trip manager of the
        // running application.
        Field field = TripManager.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field.get(SilkairApplication.appComponent(RuntimeEnvironment.getApplication()).tripManager());
        CountDownLatch hold = new CountDownLatch(1);
        // Submits one task per allowed thread. A maximum pool size of 3, for example, gives three
        // tasks that each wait on the same latch until countDown.
        for (int i = 0; i < executor.getMaximumPoolSize(); i++) {
            executor.execute(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    // If interrupted, the task restores the interrupt flag and ends without
                    // waiting further.
                    Thread.currentThread().interrupt();
                }
            });
        }
        return hold;
    }
}
