/*
 * With the identity path marked down from before the class's first test, the app starts without a
 * guest session, and the notification settings must stay hidden. The class-level hooks set the
 * outage and clear it afterwards, so other test classes run with the service up.
 */
package com.ixrerex.android.silkair.settings;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.backend.ServiceStatus;

import static org.junit.Assert.assertFalse;

/** Settings when the app starts while the identity service is down: no guest, so nobody's subscriptions. */
public class SettingsWithoutSubscriptionsTest extends AppJobTest {

    @BeforeClass
    public static void identityDown() {
        ServiceStatus.setDown("/identity");
    }

    @AfterClass
    public static void identityUp() {
        ServiceStatus.setDown(null);
    }

    @Test
    public void theNotificationSettingsHide() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        await("the settings", () -> drawer.findViewById(R.id.notifications_settings_lay) != null);
        // The assertion is that the section never shows, so there is no condition to await. A
        // fixed settle gives the screen time to react first.
        settle(500);
        assertFalse(drawer.findViewById(R.id.notifications_settings_lay).isShown());
    }
}
