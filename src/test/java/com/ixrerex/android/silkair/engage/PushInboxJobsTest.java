/*
 * Robolectric tests of push messaging. The first test checks that the drawer registers the user's
 * GCM inbox with the Backend, and that a token refresh registers it again with the new locale. The
 * second checks that only a message from the app's own sender becomes a notification, and that the
 * notification opens DrawerActivity. startService resolves the service the manifest declares for
 * an intent action and runs it through create and startCommand, and inbox reads the registered
 * inbox back over HTTP.
 */
package com.ixrerex.android.silkair.engage;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrerex.android.silkair.AppJobTest;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.ui.DrawerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PushInboxJobsTest extends AppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The service that the manifest names for the intent's action, created and started as Android does. */
    @SuppressWarnings("unchecked")
    private ServiceController<Service> startService(Intent intent) throws ClassNotFoundException {
        // setPackage limits resolution to this app's own services; if none is declared,
        // resolveService gives null and the next line throws.
        ResolveInfo declared = app.getPackageManager().resolveService(intent.setPackage(app.getPackageName()), 0);
        // The declared class is loaded by name and given its first start command, with flags 0 and
        // start id 1.
        return Robolectric.buildService((Class<Service>) Class.forName(declared.serviceInfo.name), intent).create().startCommand(0, 1);
    }

    /** The stand-in's GCM inbox of the token; null while there is none. */
    private JsonObject inbox(String token) {
        try {
            // The inbox is keyed by the token, the app's inbox application name and the GCM
            // channel.
            HttpURLConnection connection = (HttpURLConnection) new URL(Backend.URL + "engage/inboxes/" + token
                    + "?application=" + app.getString(R.string.message_inbox_application_name) + "&channel=GCM").openConnection();
            // Any status other than 200 gives null, so callers can wait until the inbox exists.
            return connection.getResponseCode() != 200 ? null
                    : JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
        } catch (IOException e) {
            // IOException is wrapped in an unchecked error so that inbox can be called inside
            // await's lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDrawerRegistersThePushInboxOfTheUserAndATokenRefreshRegistersItAgain() throws Exception {
        LoginManager loginManager = SilkairApplication.appComponent(app).loginManager();
        ActivityController<DrawerActivity> drawer = Robolectric.buildActivity(DrawerActivity.class).setup();
        await("the guest", loginManager::isGuestUserCreated);
        // Cycles the activity so that its resume runs again now that the guest user exists.
        drawer.pause().resume();
        // The InstanceID token for the app's sender id and GCM scope, which is the key of the
        // inbox.
        String token = InstanceID.getInstance(app).getToken(app.getString(R.string.message_inbox_gcm_sender_id), "GCM", null);
        await("the inbox", () -> inbox(token) != null);
        assertEquals(loginManager.getUserUUID(), inbox(token).getAsJsonObject("metadata").get("owner").getAsString());
        assertEquals("en", inbox(token).get("locale").getAsString());

        // Switching the qualifiers to French changes the locale that the next registration sends.
        RuntimeEnvironment.setQualifiers("fr");
        // Starting the InstanceID action's service plays a token refresh, which must register the
        // inbox again.
        startService(new Intent("com.google.android.gms.iid.InstanceID"));
        await("the inbox in French", () -> "fr".equals(inbox(token).get("locale").getAsString()));
        // Registering again must keep the same owner.
        assertEquals(loginManager.getUserUUID(), inbox(token).getAsJsonObject("metadata").get("owner").getAsString());
    }

    @Test
    public void aPushMessageOfTheAppsSenderShowsANotificationThatOpensTheApp() throws Exception {
        // The first message comes from a foreign sender and must not produce a notification.
        ServiceController<Service> listener = startService(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "999999999999").putExtra("message", "Not ours"));
        // The same service gets a second command, start id 2, carrying a message from the app's
        // own sender.
        listener.withIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", app.getString(R.string.message_inbox_gcm_sender_id))
                .putExtra("message", "Flight MI312 boards at gate B4")).startCommand(0, 2);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await("a notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        // Lets any later notification, such as one from the foreign message, arrive before they
        // are counted.
        settle(200);

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Exactly one notification shows that the foreign sender's message was dropped.
        assertEquals(1, shown.size());
        assertEquals("Flight MI312 boards at gate B4", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DrawerActivity.class.getName(), shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
