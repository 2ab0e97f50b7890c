/*
 * Drives an InboxTemplate built with its own Config through MC and GCM inbox registration and
 * unregistration. After each step it reads the back end's inbox metadata over plain HTTP to see
 * who owns the inbox. Callbacks arrive asynchronously, so each outcome is appended to a list, and
 * awaitSuccess waits through the inherited await until the expected number has reported. A third
 * test checks that the Config builder refuses to build without an endpoint, a sender id or an
 * application name.
 */
package com.ixrerex.android.messageinbox;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;
import com.ixrerex.android.silkair.AppJobTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

/** The inbox library's calls that the app leaves to other callers, with a configuration of their own. */
// a library needs only a context, not the app's start
@org.robolectric.annotation.Config(application = Application.class)
public class InboxLibraryJobsTest extends AppJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final InboxOperations inboxes = new InboxTemplate(app, new Config.Builder()
            .endPoint(Backend.URL + "engage").senderId("200000000002").appName("partner").logging(true).build());
    /**
     * Shared by every call in a test. Its size counts finished calls, and any false entry marks a
     * failure.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final InboxOperationsCallback callback = new InboxOperationsCallback() {
        @Override
        public void onSuccess() {
            results.add(true);
        }

        @Override
        public void onFailure() {
            results.add(false);
        }
    };

    /**
     * The count is cumulative, so after the register call the unregister call waits for 2, not 1.
     */
    private void awaitSuccess(int calls) {
        await(calls + " inbox calls", () -> results.size() == calls);
        // Checked only after waiting, so a failed call shows up as a false entry rather than as a
        // timeout.
        assertFalse(results.contains(false));
    }

    private static JsonObject metadata(String address, String channel) throws Exception {
        // Queries by application and channel, matching the appName partner and the MC or GCM
        // channel used when registering.
        URL inbox = new URL(Backend.URL + "engage/inboxes/" + address + "?application=partner&channel=" + channel);
        return JsonParser.parseReader(new InputStreamReader(inbox.openStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("metadata");
    }

    @Test
    public void anMcInboxIsTheUsersUntilUnregistered() throws Exception {
        inboxes.registerMCInbox("mc-user", callback);
        awaitSuccess(1);
        assertEquals("mc-user", metadata("mc-user", "MC").get("owner").getAsString());

        inboxes.unregisterMCInbox("mc-user", callback);
        awaitSuccess(2);
        assertFalse(metadata("mc-user", "MC").has("owner"));
    }

    @Test
    public void aGcmInboxIsTheUsersUntilUnregistered() throws Exception {
        inboxes.registerGCMInbox("gcm-user", app, callback);
        awaitSuccess(1);
        // The GCM inbox is looked up by the instance token for this sender id, not by the user
        // name, so the test fetches that same token.
        String token = com.google.android.gms.iid.InstanceID.getInstance(app).getToken("200000000002", "GCM", null);
        assertEquals("gcm-user", metadata(token, "GCM").get("owner").getAsString());

        inboxes.unregisterGCMInbox("gcm-user", callback);
        awaitSuccess(2);
        assertFalse(metadata(token, "GCM").has("owner"));
    }

    @Test
    public void aConfigurationNeedsAnEndpointASenderAndAnApplication() {
        // Each builder leaves out one of the three required values, and build is expected to throw
        // NullPointerException for each.
        assertThrows(NullPointerException.class, () -> new Config.Builder()
                .senderId("200000000002").appName("partner").build());
        assertThrows(NullPointerException.class, () -> new Config.Builder()
                .endPoint(Backend.URL + "engage").appName("partner").build());
        assertThrows(NullPointerException.class, () -> new Config.Builder()
                .endPoint(Backend.URL + "engage").senderId("200000000002").build());
    }
}
