/*
 * Checks that sharing a trip flight and sharing a fare deal each end in an ACTION_SEND intent with
 * the expected subject and text. Before each test, mailApp registers one activity that resolves
 * text/plain sends, so the share dialog offers it as its first entry. shareWithMail picks that
 * entry and returns the intent the pick started. dealCard searches the view tree depth first for a
 * view tagged with a FareDeal, which finds a deal card without relying on the list's layout.
 */
package com.ixrerex.android.silkair.sharing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.faredeal.FareDeal;
import com.ixrerex.android.silkair.mytrips.TripDetailsFragment;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareJobsTest extends AppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A mail app on the device that sends text. */
    @Before
    public void mailApp() {
        // The ResolveInfo needs only a package, a class and a label. The label is what the share
        // dialog lists, and the class is what the sent intent must target.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.ComposeActivity";
        mail.nonLocalizedLabel = "Mail";
        // Registered for an intent matching the share by action and type, so a share with another
        // type would not resolve to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
    }

    /** Picks the mail app in the share dialog and returns what it was sent. */
    private static Intent shareWithMail(Activity activity) {
        settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The mail entry must be at position 0, the position clicked next.
        assertEquals("Mail", dialog.getListView().getAdapter().getItem(0).toString());
        // performItemClick with a null view runs the list's click listener for position 0 as if
        // that row were tapped.
        dialog.getListView().performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so each call sees only intents
        // started since the last one.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.mail.ComposeActivity", sent.getComponent().getClassName());
        return sent;
    }

    /** The first view below that shows a fare deal. */
    private static View dealCard(View view) {
        // Children are searched in index order, so the first tagged view found wins. null means no
        // deal card is in the tree.
        if (view.getTag() instanceof FareDeal) {
            return view;
        }
        // The instanceof test in the loop condition stops at leaf views before any cast to
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View card = dealCard(((ViewGroup) view).getChildAt(i));
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void aFlightOfTheTripIsSharedAsText() {
        TripManager trips = SilkairApplication.appComponent(app).tripManager();
        // The sync started at launch must finish first, so the fetched trip is not read while a
        // sync is running.
        await("the launch's trip sync", () -> !trips.isSyncRunning());
        trips.fetchTrip("K7QX2M", "Tan");
        await("the trip", () -> !trips.getUpcomingTrips().isEmpty());
        // The trip details screen opens directly for the first upcoming trip.
        Activity details = launch(DedicatedFragmentActivity.class,
                DedicatedFragmentActivity.intent(app, new TripDetailsFragment.Builder(trips.getUpcomingTrips().get(0))));

        details.findViewById(R.id.share_btn).performClick();
        Intent sent = shareWithMail(details);
        assertEquals(app.getString(R.string.share_flight_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // Only the opening of the text is checked, up to "on ". Passing text as the message prints
        // the actual text if the check fails.
        assertTrue(text, text.startsWith("I am flying MI312 from Singapore to Kuala Lumpur on "));
    }

    @Test
    public void aDealIsSharedAsText() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_offers).performClick();
        // the deals lie below the header: scroll down to them
        await("a deal", () -> {
            View deals = drawer.findViewById(R.id.recycler_view);
            if (deals != null) {
                deals.scrollBy(0, 100);
            }
            return dealCard(drawer.getWindow().getDecorView()) != null;
        });
        View card = dealCard(drawer.getWindow().getDecorView());
        // The deal is read from the card's tag before the click, so the shared text can be checked
        // against its cities.
        FareDeal deal = (FareDeal) card.getTag();
        card.performClick();
        Activity details = follow(drawer);
        // The detail screen is ready once its pager has an adapter.
        await("the deal's pages", () -> ((ViewPager) details.findViewById(R.id.view_pager)).getAdapter() != null);

        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent sent = shareWithMail(details);
        assertEquals(app.getString(R.string.share_fare_deal_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The spaces around the city names make the check match whole names in the " from … to … "
        // phrase.
        assertTrue(text, text.contains(" from " + deal.getDepartureAirport().getCityName() + " to " + deal.getArrivalAirport().getCityName() + " "));
    }
}
