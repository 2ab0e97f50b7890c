/*
 * Robolectric job tests of the login flow: a member signing in from the loyalty item of the
 * drawer, the login form's field checks and error toasts, the help link, and the home banner
 * before and after login. Each test drives real views by clicks and typing, then waits with await
 * for the asynchronous answers of the backend the app calls. State carried between steps, such as
 * the latest toast or the shadowed network, is reset or restored by hand before the next step
 * reads it. The member and PIN come from MemberJobTest.
 */
package com.ixrerex.android.silkair.login.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.MemberJobTest;
import com.ixrerex.android.silkair.login.SharedPrefsAuthenticationProvider;
import com.ixrerex.android.silkair.trip.TripManager;
import com.ixrerex.android.silkair.trip.model.SiaTrip;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.ui.DrawerActivity;
import com.ixrerex.android.silkair.ui.web.SilkairWebActivity;
import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.ServiceStatus;

import java.text.NumberFormat;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends MemberJobTest {

    /**
     * Opens the login fragment on its own, hosted by DedicatedFragmentActivity, with an intent
     * built from the application context rather than from a running screen.
     */
    private static Activity loginScreen() {
        Context app = RuntimeEnvironment.getApplication();
        return launch(DedicatedFragmentActivity.class, DedicatedFragmentActivity.intent(app, new AuthFragment.Builder()));
    }

    /**
     * Returns the accounts of the app's own account type from AccountManager, and an empty array
     * when none has been added yet.
     */
    private static Account[] accounts(Context context) {
        return AccountManager.get(context).getAccountsByType(context.getString(R.string.account_type));
    }

    /**
     * Scans the upcoming trips one by one for a matching booking reference. Because the comparison
     * is pnr.equals, a trip without a reference just fails to match, but pnr itself must not be
     * null.
     */
    private static boolean hasTrip(TripManager tripManager, String pnr) {
        for (SiaTrip trip : tripManager.getUpcomingTrips()) {
            if (pnr.equals(trip.getPnr())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void memberLogsInFromKrisFlyerAndIsRemembered() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        LoginManager loginManager = SilkairApplication.appComponent(drawer).loginManager();
        TripManager tripManager = SilkairApplication.appComponent(drawer).tripManager();
        // The guest session must be in place before fetchTrip, so that the booking added below
        // belongs to the guest and can later be checked as the member's.
        awaitGuest(loginManager);
        tripManager.fetchTrip("H4PRWZ", "Lim");
        await("the guest's booking", () -> hasTrip(tripManager, "H4PRWZ"));
        drawer.findViewById(R.id.drawer_item_krisflyer).performClick();
        // Gives the drawer time to show the screen behind the loyalty item, because the login
        // button is looked up on that screen.
        settle(200);
        drawer.findViewById(R.id.krisflyer_login_button).performClick();
        // follow returns the activity the click started, which here is the login screen.
        Activity auth = follow(drawer);
        type(auth.getWindow().getDecorView(), R.id.kfnumber_input, MEMBER);
        type(auth.getWindow().getDecorView(), R.id.pin_input, PIN);
        ((CheckBox) auth.findViewById(R.id.rememberMe)).setChecked(true);
        auth.findViewById(R.id.submitLogin).performClick();
        // A successful login closes the login screen, so its isFinishing is the signal that the
        // login ended.
        await("the login", auth::isFinishing);

        assertTrue(loginManager.isLoggedIn());
        Authentication stored = new SharedPrefsAuthenticationProvider(drawer).provideAuthentication();
        assertEquals(loginManager.getAuthToken(), stored.getToken());
        assertNotNull(stored.getRefreshToken());
        // Only the first account is read, so this fails with an index error rather than an
        // assertion message if no account was stored.
        assertEquals(MEMBER, accounts(drawer)[0].name);
        assertEquals(MEMBER, loginManager.getLastSuccessfullyLoggedKfNumber());
        // the booking added as a guest is the member's now, and the member's home airport the home city
        await("the member's trips", () -> hasTrip(tripManager, "H4PRWZ"));
        assertEquals("SIN", SilkairApplication.appComponent(drawer).airportManager().getAirportPreferenceStorage().getHomeCity().getIata());
        assertEquals("KF " + MEMBER, text(drawer, R.id.loyaltyNumber));
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        settle(200);
        assertEquals("Wei Ming Tan", text(drawer, R.id.account_name));
    }

    @Test
    public void loginFormChecksItsFieldsAndShowsTheFailures() {
        Activity auth = loginScreen();
        View form = auth.getWindow().getDecorView();
        LoginManager loginManager = SilkairApplication.appComponent(auth).loginManager();
        awaitGuest(loginManager);
        // Error labels are recognised by this color alone, so a change to the error color resource
        // must also hold for the labels checked below.
        int red = auth.getResources().getColor(R.color.error_red);

        // Submitting an empty form marks the number label red without showing a message.
        auth.findViewById(R.id.submitLogin).performClick();
        assertEquals(red, label(form, R.id.kfnumber_input).getCurrentTextColor());
        // This ten-digit number gets the invalid-number message, while MEMBER on the next step
        // passes the number check and moves the error to the PIN.
        type(form, R.id.kfnumber_input, "9000000001");
        auth.findViewById(R.id.submitLogin).performClick();
        assertEquals(auth.getString(R.string.krisflyer_form_login_ppsClubNumber_error_invalid), label(form, R.id.kfnumber_input).getText().toString());
        type(form, R.id.kfnumber_input, MEMBER);
        auth.findViewById(R.id.submitLogin).performClick();
        assertEquals(red, label(form, R.id.pin_input).getCurrentTextColor());
        // A five-digit PIN gets the invalid-PIN message. Only at the next step, with a six-digit
        // PIN, does the form reach the server.
        type(form, R.id.pin_input, "12345");
        auth.findViewById(R.id.submitLogin).performClick();
        assertEquals(auth.getString(R.string.krisflyer_form_login_pinNumber_error_invalid), label(form, R.id.pin_input).getText().toString());
        // The field checks so far have raised no dialog, so every failure up to here was reported
        // on the labels.
        assertNull(ShadowDialog.getLatestDialog());

        // a wrong PIN: the server's message
        type(form, R.id.pin_input, "654321");
        auth.findViewById(R.id.submitLogin).performClick();
        // The refusal arrives as a toast once the server has answered, so the test polls for it
        // instead of reading it at once.
        await("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(loginManager.isLoggedIn());

        // an identity user who is no member: the profile fetch fails and so does the login
        awaitGuest(loginManager);
        // nextInt(89999999) gives 0 to 89999998, so the sum runs from 10000000 to 99999998 and
        // always has eight digits. For example, 0 gives "8910000000", a ten-digit number starting
        // with 89.
        String number = "89" + (10000000 + new Random().nextInt(89999999));
        User user = new User();
        user.setUsername(number);
        user.setPassword("987654");
        user.setActive(true);
        // Creates the user straight through the identity client, so the credentials are valid but
        // no member profile stands behind them.
        loginManager.getIdentityAuthClient().createGuestUser(user);
        // Clears the earlier refusal toast, otherwise the await below would pass at once on the
        // old message.
        ShadowToast.reset();
        type(form, R.id.kfnumber_input, number);
        type(form, R.id.pin_input, "987654");
        auth.findViewById(R.id.submitLogin).performClick();
        await("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(auth.getString(R.string.common_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(loginManager.isLoggedIn());
        // No account may be stored under the rejected number. With no accounts at all, the loop
        // checks nothing and passes.
        for (Account account : accounts(auth)) {
            assertNotEquals(number, account.name);
        }
        // A failed login leaves the form open so that the user can try again.
        assertFalse(auth.isFinishing());

        // an outage of the identity service: the server's message
        awaitGuest(loginManager);
        ShadowToast.reset();
        // Only the number is retyped: the PIN field still holds the last PIN, which is enough
        // because the outage is reported whatever the PIN is.
        type(form, R.id.kfnumber_input, MEMBER);
        ServiceStatus.setDown("/identity");
        // The finally block resets the outage with null even when the await times out, so that
        // later steps and tests do not run against a service marked down.
        try {
            auth.findViewById(R.id.submitLogin).performClick();
            await("the outage", () -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            ServiceStatus.setDown(null);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The service is down"));

        ShadowToast.reset();
        // With no active network info the app sees itself as offline. The toast is asserted with
        // no await, so the offline check runs right on the click, before any request.
        shadowOf((ConnectivityManager) auth.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        auth.findViewById(R.id.submitLogin).performClick();
        assertEquals(auth.getString(R.string.common_offline_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void needHelpOpensTheLoginHelpPage() {
        Activity auth = loginScreen();
        auth.findViewById(R.id.needHelp).performClick();
        Activity help = follow(auth);

        assertEquals(SilkairWebActivity.class, help.getClass());
        // The help page must open in the web activity with the language and locale passed as query
        // parameters.
        assertEquals("http://127.0.0.1:18080/web/login-help?language=GB&locale=GB",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Offline, the help link reports the problem in an alert dialog instead of a toast, and
        // settle lets that dialog appear before it is read.
        shadowOf((ConnectivityManager) auth.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        auth.findViewById(R.id.needHelp).performClick();
        settle(100);
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(auth.getString(R.string.common_offline_error), shadowOf(offline).getMessage().toString());
    }

    @Test
    public void homeBannerOffersTheLoginThenGreetsTheMember() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        // The whole banner is the parent of the welcome text and is clicked as one view.
        View banner = (View) drawer.findViewById(R.id.welcomeMessage).getParent();
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.accountLogin).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.loyaltyNumber).getVisibility());
        // A guest sees the login entry and a greeting starting with "Good ", but no loyalty
        // number.
        assertTrue(text(drawer, R.id.welcomeMessage).startsWith("Good "));
        banner.performClick();
        // For a guest, a click on the banner opens the login form, recognised by its number field.
        assertNotNull(follow(drawer).findViewById(R.id.kfnumber_input));

        LoginManager loginManager = signIn(drawer, MEMBER, PIN, false);
        settle(100);
        assertEquals("Welcome, Mr Tan", text(drawer, R.id.welcomeMessage));
        assertEquals("KF " + MEMBER, text(drawer, R.id.loyaltyNumber));
        // The expected balance is formatted with the JVM's default locale, so 12345 miles reads
        // "12,345" under an English locale. The text on screen must follow the same rule.
        assertEquals(NumberFormat.getIntegerInstance().format(loginManager.getUserProfile().getMilesInfo().getMiles()), text(drawer, R.id.milesBalance));
        assertEquals("KrisFlyer Elite Silver", text(drawer, R.id.loyaltyTier));
        assertEquals(View.GONE, drawer.findViewById(R.id.accountLogin).getVisibility());
        banner.performClick();
        // Once logged in, the banner no longer starts any screen when clicked.
        assertNull(shadowOf(drawer).getNextStartedActivity());
    }
}
