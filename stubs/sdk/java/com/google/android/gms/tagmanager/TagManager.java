// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.TagManager (not served).
// There is no network container to prefer here, so loading always reads the default container
// from the raw resource it is given, a JSON object; it fails when the resource is missing or not
// JSON. The data layer keeps what is pushed. Only the members the project calls.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TagManager {

    private static final String LOG_TAG = "GoogleTagManager";
    private static final int STATUS_ERROR = 8;

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging;

    private TagManager(Context context) {
        this.context = context;
    }

    /**
     * One per application; a new application (as each test has) gets a new one.
     */
    public static synchronized TagManager getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != application) {
            instance = new TagManager(application);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLogging = enabled;
    }

    /**
     * The small default container is read at once; the result still reaches the callback later,
     * posted to the main thread.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerRes) {
        PendingResult<ContainerHolder> pending = new PendingResult<>();
        pending.setResult(loadDefaultContainer(containerId, defaultContainerRes));
        return pending;
    }

    private ContainerHolder loadDefaultContainer(String containerId, int containerRes) {
        try {
            JSONObject container = new JSONObject(readResource(containerRes));
            if (verboseLogging) {
                Log.v(LOG_TAG, "Loaded default container " + containerId);
            }
            return new ContainerHolder(Status.SUCCESS, containerId, container);
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(LOG_TAG, "Could not load default container " + containerId, e);
            return new ContainerHolder(new Status(STATUS_ERROR), containerId, null);
        }
    }

    private String readResource(int res) throws IOException {
        InputStream in = context.getResources().openRawResource(res);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
