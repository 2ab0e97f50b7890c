package com.ixrerex.android.silkair;

import com.ixrerex.android.silkair.engage.UserSubscriptions;
import com.ixrerex.android.silkair.login.LoginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launch sequence that the Application starts: a guest is created and logged in on the
 * identity service, its trips are synced and its subscriptions fetched, the destination guide's
 * ids are fetched and the bundled airport images listed.
 */
public class SilkairApplicationTest extends AppJobTest {

    @Test
    public void launchSequenceTakesTheBackEndsAnswers() {
        AppDaggerComponent app = SilkairApplication.appComponent(RuntimeEnvironment.getApplication());
        LoginManager login = app.loginManager();
        await("the guest's login", () -> login.getAuthToken() != null && login.isGuestUser());
        await("the trips, subscriptions and guide", () -> !app.tripManager().isSyncRunning()
                && app.tripManager().getLastUpdatedTime() != null
                && app.engageManager().getUserSubscriptions() != null
                && !app.engageManager().getUserSubscriptions().isSettling()
                && app.destGuideManager().isDestinationAvailable("BKK"));
        UserSubscriptions subscriptions = app.engageManager().getUserSubscriptions();
        assertEquals(login.getGuestUserUUID(), subscriptions.getUuid());
        assertTrue(subscriptions.isSubscriptionEnabled(UserSubscriptions.Type.FLIGHT_ALERTS));
        assertTrue(app.airportManager().getAirportLocalImageUriFor("sin").endsWith("/SIN.jpg"));
    }
}
