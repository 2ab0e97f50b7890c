/*
 * Drives the app's KrisFlyer section end to end under Robolectric for seeded members, using the
 * sign-in, field and text helpers of MemberJobTest. Each test launches DrawerActivity, signs in
 * where needed, opens the KrisFlyer item and then checks the dashboard pages, one of the lists
 * reached from it, or what a refused token does. The krisFlyer, page and list helpers are meant to
 * be chained in that order: signed-in drawer, then dashboard page, then a list whose rows have
 * loaded. Token tests rewrite the stored authentication in LoginManager and then watch how the
 * open lists and the login state react.
 */
package com.ixrerex.android.silkair.krisflyer;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.MemberJobTest;
import com.ixrerex.android.silkair.login.profile.MilesInfo;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.identity.auth.client.Authentication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KrisFlyerJobTest extends MemberJobTest {

    /** The drawer on its KrisFlyer item, with the member signed in (not remembered). */
    private static DrawerActivity krisFlyer(String number, String pin) {
        DrawerActivity drawer = launch(DrawerActivity.class);
        // rememberMe is false here, and the rejected-token test relies on that: a member who is
        // not remembered is logged out rather than refreshed.
        signIn(drawer, number, pin, false);
        drawer.findViewById(R.id.drawer_item_krisflyer).performClick();
        settle(200);
        return drawer;
    }

    /** Swipes the dashboard to a page and returns that page's view. */
    private static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.dashboard_pager);
        pager.setCurrentItem(position);
        settle(100);
        // The adapter's instantiateItem is used to reach the page's fragment, so position must be
        // below the adapter's count, and the cast assumes each page is a support Fragment.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static ListView list(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        // Returns only once the adapter holds at least one row, so callers can index rows from 0
        // and an unfiltered count is never taken from an empty list.
        await("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void loggedOutKrisFlyerOffersTheLoginAndTheOfflineBanner() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) drawer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the KrisFlyer item is clicked means the fragment
        // finds no connection when it is shown, which is what the offline banner checks below
        // expect.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        drawer.findViewById(R.id.drawer_item_krisflyer).performClick();
        settle(200);

        assertEquals(View.VISIBLE, drawer.findViewById(R.id.krisflyer_login_offer).getVisibility());
        // Logged out, the login offer takes the place of the dashboard, so the pager view does not
        // exist at all.
        assertNull(drawer.findViewById(R.id.dashboard_pager));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.offline_banner_view).getVisibility());
        assertTrue(text(drawer, R.id.offline_banner_view).startsWith("You are offline."));
        drawer.findViewById(R.id.krisflyer_login_button).performClick();
        Activity auth = follow(drawer);
        assertEquals(DedicatedFragmentActivity.class, auth.getClass());
        assertNotNull(auth.findViewById(R.id.kfnumber_input));
    }

    @Test
    public void dashboardShowsEliteMilesAndPpsValueWithTheWayToTheNextTier() {
        DrawerActivity drawer = krisFlyer(MEMBER, PIN);

        View miles = page(drawer, 0);
        assertEquals("31,365", text(miles, R.id.circle_diagram_value));
        assertEquals(drawer.getString(R.string.krisflyer_dashboard_elite_miles), text(miles, R.id.circle_diagram_label));
        // The actual text is passed as the failure message. Worked numbers: 31,365 elite miles
        // plus the 18,635 still needed give 50,000 for Elite Gold, and on the next page 9,810 plus
        // 15,190 give 25,000 PPS value for the PPS Club.
        assertTrue(text(miles, R.id.left_to_next), text(miles, R.id.left_to_next).matches("18,635 more miles by \\d\\d \\w+ \\d{4} to reach Elite Gold"));
        View pps = page(drawer, 1);
        assertEquals("9,810", text(pps, R.id.circle_diagram_value));
        assertTrue(text(pps, R.id.left_to_next).matches("15,190 more PPS value by .+ to join the PPS Club"));
        View cumulative = page(drawer, 2);
        assertEquals("12,560", text(cumulative, R.id.circle_diagram_value));
        // This member has three pages: elite miles, PPS value and cumulative PPS value.
        assertEquals(3, ((ViewPager) drawer.findViewById(R.id.dashboard_pager)).getAdapter().getCount());
        assertEquals("KrisFlyer Elite Silver", text(drawer, R.id.loyaltyTier));
    }

    @Test
    public void dashboardOfAPpsClubMemberShowsTheReserve() {
        // This second seeded member is already in the PPS Club, so page 0 is the PPS value with no
        // target, and page 2 shows the reserve: 25,500 in total, of which 5,500 is current.
        DrawerActivity drawer = krisFlyer("8000000002", "246813");

        View pps = page(drawer, 0);
        assertEquals("30,500", text(pps, R.id.circle_diagram_value));
        assertEquals(View.GONE, pps.findViewById(R.id.left_to_next).getVisibility());
        assertTrue(text(page(drawer, 1), R.id.left_to_next).matches("199,500 more cumulative PPS value required by .+"));
        View reserve = page(drawer, 2);
        assertEquals("25,500", text(reserve, R.id.total_reserved_value));
        assertEquals("5,500", text(reserve, R.id.current_reserved_value));
        assertFalse(text(reserve, R.id.expires_in_value).isEmpty());
        assertEquals("PPS Club", text(drawer, R.id.loyaltyTier));
    }

    /** Filters the activities by a type and returns how many are shown, checking each row's type. */
    private static int filter(Activity activities, ListView list, int filterName, int typeName) {
        // filterName is the selector's plural label and typeName the singular label on each row.
        // getView with a null convertView builds every row fresh from the adapter's current data.
        choose(activities.getWindow().getDecorView(), R.id.activity_type_selector, activities.getString(filterName));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertEquals(activities.getString(typeName), text(list.getAdapter().getView(i, null, list), R.id.type));
        }
        return list.getAdapter().getCount();
    }

    @Test
    public void recentActivitiesAreFilteredByType() {
        DrawerActivity drawer = krisFlyer(MEMBER, PIN);
        drawer.findViewById(R.id.dashboard_recent_activities).performClick();
        Activity activities = follow(drawer);
        ListView list = list(activities, R.id.items_list);
        // Taken before any filter is chosen, so this is the unfiltered total.
        int all = list.getAdapter().getCount();

        // award bookings of other tests may add redemptions to the seeded ones
        int redemptions = filter(activities, list, R.string.krisflyer_dashboard_activity_type_redemptions, R.string.krisflyer_dashboard_activity_type_redemption);
        assertEquals(8, filter(activities, list, R.string.krisflyer_dashboard_activity_type_accruals, R.string.krisflyer_dashboard_activity_type_accrual));
        assertEquals(2, filter(activities, list, R.string.krisflyer_dashboard_activity_type_other_transaction, R.string.krisflyer_dashboard_activity_type_other));
        assertTrue(redemptions >= 2);
        // The three filters must partition the list. With only the 2 seeded redemptions, all is 2
        // + 8 + 2 = 12.
        assertEquals(all, redemptions + 8 + 2);
    }

    @Test
    public void milesClaimsExpandToTheirDescriptions() {
        DrawerActivity drawer = krisFlyer(MEMBER, PIN);
        drawer.findViewById(R.id.dashboard_miles_claims).performClick();
        Activity claims = follow(drawer);
        ListView list = list(claims, R.id.claims_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("RC-4418203", text(row, R.id.reference));
        assertEquals(View.GONE, row.findViewById(R.id.description_row).getVisibility());

        row.findViewById(R.id.mile_claim_row).performClick();
        // The row is built again from the adapter, so the check reads the expanded state that the
        // click left there, not the old view.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.description_row).getVisibility());
        assertEquals("MI 341 Bangkok - Singapore, 1,650 miles\nClaim received; flight found in the passenger list", text(row, R.id.description));
        assertEquals("In process", text(row, R.id.remarks));
    }

    @Test
    public void milesExpiryListsTheBalanceByExpiryDate() {
        DrawerActivity drawer = krisFlyer(MEMBER, PIN);
        // The profile's miles are read up front and later compared with the sum of the rows.
        MilesInfo milesInfo = signedInProfileMiles(drawer);
        drawer.findViewById(R.id.dashboard_miles_expiry).performClick();
        Activity expiry = follow(drawer);
        ListView list = list(expiry, R.id.miles_expiry_list);
        long sum = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String miles = text(row, R.id.kfMiles);
            assertTrue(miles, miles.endsWith(" " + expiry.getString(R.string.krisflyer_dashboard_milesExpiry_kf_miles)));
            // Keeps digits only, so a row such as "1,650 KF miles" adds 1650 to the sum.
            sum += Long.parseLong(miles.replaceAll("[^0-9]", ""));
            assertFalse(text(row, R.id.expiryDate).isEmpty());
        }
        assertEquals(milesInfo.getMiles(), sum);
        // The drawer's balance must be the same sum, grouped with the default locale's integer
        // format, e.g. 1650 shown as "1,650".
        assertEquals(NumberFormat.getIntegerInstance().format(sum), text(drawer, R.id.milesBalance));
    }

    private static MilesInfo signedInProfileMiles(Activity activity) {
        return SilkairApplication.appComponent(activity).loginManager().getUserProfile().getMilesInfo();
    }

    /** Makes the stand-in refuse the member's stored token from now on, as when its session ends there. */
    private static String rejectToken(LoginManager loginManager) {
        Authentication authentication = loginManager.getAuthProvider().provideAuthentication();
        // Prefixing the stored token makes later calls carry a token that the tests expect to be
        // refused. Saving it through the auth provider is what makes the change reach those calls.
        authentication.setToken("rejected-" + authentication.getToken());
        loginManager.getAuthProvider().saveAuthentication(authentication);
        // The altered token is returned so that a test can check a refresh replaced it.
        return authentication.getToken();
    }

    private static void awaitFailureToast(Activity list) {
        await("the list to close", list::isFinishing);
        // Only the latest toast is read, so the reset below keeps one list's failure from
        // satisfying the next list's check.
        assertEquals(list.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    @Test
    public void aRejectedTokenOfAMemberNotRememberedLogsOutAndEachListClosesWithTheServerError() {
        DrawerActivity drawer = krisFlyer(MEMBER, PIN);
        LoginManager loginManager = SilkairApplication.appComponent(drawer).loginManager();
        // All three lists are opened before the token is rejected, so each one makes its call with
        // the refused token or, after the logout, with the guest's.
        drawer.findViewById(R.id.dashboard_miles_claims).performClick();
        drawer.findViewById(R.id.dashboard_miles_expiry).performClick();
        drawer.findViewById(R.id.dashboard_recent_activities).performClick();
        rejectToken(loginManager);

        awaitFailureToast(follow(drawer));
        // The first failure logs the non-remembered member out, and the KrisFlyer screen then
        // falls back to the login offer.
        assertFalse(loginManager.isLoggedIn());
        await("the dashboard to go", () -> drawer.findViewById(R.id.dashboard_pager) == null);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.krisflyer_login_offer).getVisibility());
        // the guest logged in again is no member: the other lists fail too
        awaitGuest(loginManager);
        awaitFailureToast(follow(drawer));
        awaitFailureToast(follow(drawer));
    }

    @Test
    public void aRejectedTokenOfARememberedMemberIsRefreshedAndTheCallRetried() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        // This test signs in itself rather than through krisFlyer, because it needs rememberMe set
        // to true.
        LoginManager loginManager = signIn(drawer, MEMBER, PIN, true);
        drawer.findViewById(R.id.drawer_item_krisflyer).performClick();
        settle(200);
        String rejected = rejectToken(loginManager);

        drawer.findViewById(R.id.dashboard_miles_expiry).performClick();
        Activity expiry = follow(drawer);
        // A filled list shows that the refused call was retried after the refresh and succeeded,
        // while the member stays logged in with a token different from the rejected one.
        assertTrue(list(expiry, R.id.miles_expiry_list).getAdapter().getCount() > 0);
        assertTrue(loginManager.isLoggedIn());
        assertNotNull(loginManager.getAuthToken());
        assertNotEquals(rejected, loginManager.getAuthToken());
    }
}
