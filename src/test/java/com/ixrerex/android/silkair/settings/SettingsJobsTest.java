/*
 * Exercises the notification part of settings against the backend at Backend.URL. The tests cover
 * the UUID, version and info dialog, toggles that change the disabled subscriptions the server
 * reports, and a failed change that turns the toggle back. ServiceStatus.setDown makes a path
 * fail. The @After hook clears it, so an outage set in one test never carries into the next. Every
 * test calls awaitSettled before clicking, and after each click it waits for the row to be enabled
 * again.
 */
package com.ixrerex.android.silkair.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import standin.backend.Backend;
import standin.backend.ServiceStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsJobsTest extends AppJobTest {

    /**
     * Taken from the application's component, so it is the LoginManager the screens use and its
     * UUID is the one they show.
     */
    private final LoginManager loginManager = SilkairApplication.appComponent(RuntimeEnvironment.getApplication()).loginManager();

    @After
    public void servicesUp() {
        ServiceStatus.setDown(null);
    }

    private static DrawerActivity openSettings() {
        DrawerActivity drawer = launch(DrawerActivity.class);
        drawer.findViewById(R.id.drawer_item_settings).performClick();
        // This waits only for the layout to exist. awaitSettled separately waits for it to be
        // shown and for the rows to accept clicks.
        await("the settings", () -> drawer.findViewById(R.id.notifications_settings_lay) != null);
        return drawer;
    }

    /** Waits until the notification settings show and take clicks (the subscriptions have settled). */
    private static void awaitSettled(DrawerActivity drawer) {
        await("the notification settings", () -> drawer.findViewById(R.id.notifications_settings_lay).isShown()
                && drawer.findViewById(R.id.flight_alerts_lay).isEnabled());
    }

    private static boolean checked(DrawerActivity drawer, int switchId) {
        return ((Switch) drawer.findViewById(switchId)).isChecked();
    }

    private static String disabledOnServer(String uuid) throws IOException {
        // Reads the profile's disabled subscriptions straight from the server over HTTP, so the
        // check does not go through the app.
        try (InputStream in = new URL(Backend.URL + "engage/profiles/" + uuid + "/disabledSubscriptions").openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body would throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void showsTheUserIdTheVersionAndTheNotificationInfo() {
        DrawerActivity drawer = openSettings();
        awaitSettled(drawer);
        // The two spaces after the colon are part of the expected label.
        assertEquals("UUID:  " + loginManager.getUserUUID(), ((TextView) drawer.findViewById(R.id.uuid_code)).getText().toString());
        assertEquals("1.2.0", ((TextView) drawer.findViewById(R.id.version)).getText().toString());

        drawer.findViewById(R.id.notification_info).performClick();
        settle(100);
        Dialog info = ShadowDialog.getLatestDialog();
        ArrayList<View> title = new ArrayList<>();
        // findViewsWithText collects the dialog's views whose text matches the title, and exactly
        // one must match.
        info.getWindow().getDecorView().findViewsWithText(title, drawer.getString(R.string.layout_notifications_info_title), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(info.isShowing());
        assertEquals(1, title.size());
    }

    @Test
    public void togglesChangeTheUsersDisabledSubscriptionsOnTheServer() throws IOException {
        DrawerActivity drawer = openSettings();
        awaitSettled(drawer);
        String guest = loginManager.getUserUUID();
        // A fresh guest starts with all three switches on.
        assertTrue(checked(drawer, R.id.flight_alerts_switch) && checked(drawer, R.id.marketing_switch) && checked(drawer, R.id.reminders_switch));

        drawer.findViewById(R.id.marketing_lay).performClick();
        await("marketing off", () -> !checked(drawer, R.id.marketing_switch) && drawer.findViewById(R.id.marketing_lay).isEnabled());
        // Turning marketing off leaves exactly one disabled entry, "broadcast", on the guest's
        // profile.
        assertEquals("[\"broadcast\"]", disabledOnServer(guest));

        // a member has a set of their own; logging out shows the guest's set from the server again
        loginManager.login("8000000001", "123456", false);
        // The member's set has marketing on, so the switch turning back on shows the screen loaded
        // the member's set instead of keeping the guest's.
        await("the member's subscriptions", () -> "8000000001".equals(loginManager.getLastSuccessfullyLoggedKfNumber())
                && checked(drawer, R.id.marketing_switch) && drawer.findViewById(R.id.marketing_lay).isEnabled());
        drawer.findViewById(R.id.account_panel).performClick();
        settle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After logout, the guest's set with marketing disabled is read back from the server, so
        // marketing shows off again while the other two stay on.
        await("the guest's subscriptions", () -> !checked(drawer, R.id.marketing_switch) && drawer.findViewById(R.id.marketing_lay).isEnabled());
        assertTrue(checked(drawer, R.id.flight_alerts_switch) && checked(drawer, R.id.reminders_switch));
    }

    @Test
    public void aFailedChangeTurnsTheToggleBack() throws IOException {
        DrawerActivity drawer = openSettings();
        awaitSettled(drawer);
        List<Boolean> shown = new ArrayList<>();
        ((Switch) drawer.findViewById(R.id.reminders_switch)).setOnCheckedChangeListener((button, on) -> shown.add(on));

        // With this path failing, the subscription change sent by the click fails.
        ServiceStatus.setDown("/engage/profiles");
        drawer.findViewById(R.id.reminders_lay).performClick();
        await("the change turned back", () -> shown.size() == 2 && drawer.findViewById(R.id.reminders_lay).isEnabled());
        // false comes from the click turning reminders off, and true from the screen turning it
        // back after the failure.
        assertEquals(Arrays.asList(false, true), shown);
        // The outage is cleared before reading, because disabledOnServer uses the same path. The
        // empty array shows nothing was stored.
        ServiceStatus.setDown(null);
        assertEquals("[]", disabledOnServer(loginManager.getUserUUID()));
    }
}
