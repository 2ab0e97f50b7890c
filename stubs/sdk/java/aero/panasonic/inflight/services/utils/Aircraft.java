// Stand-in only (no class of the Panasonic in-flight SDK): the aircraft's in-flight system as the
// SDK stand-in reaches it. It reads the aircraft's data file (seat map, flight, airports, flight
// map, catalogue: aero/panasonic/inflight/services/aircraft.json) and delivers the system's answers
// on the main thread, one after the other, as the SDK's callbacks arrive.
package aero.panasonic.inflight.services.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Aircraft {

    private static final String DATA_FILE = "/aero/panasonic/inflight/services/aircraft.json";
    private static JSONObject data;

    private Aircraft() {
    }

    public static synchronized JSONObject data() {
        if (data == null) {
            try (InputStream in = Aircraft.class.getResourceAsStream(DATA_FILE)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                data = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read " + DATA_FILE, e);
            }
        }
        return data;
    }

    /** The catalogue's media with this media uri, or null. */
    public static JSONObject media(String mediaUri) {
        for (JSONObject media : list("media")) {
            if (media.optString("media_uri").equals(mediaUri)) {
                return media;
            }
        }
        return null;
    }

    /** The episodes or tracks of an aggregate media, in catalogue order. */
    public static List<JSONObject> childMedia(String parentMediaUri) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject media : list("media")) {
            if (media.optString("parent_media_uri").equals(parentMediaUri)) {
                children.add(media);
            }
        }
        return children;
    }

    public static JSONObject airport(String icao) {
        for (JSONObject airport : list("airports")) {
            if (airport.optString("icao").equalsIgnoreCase(icao)) {
                return airport;
            }
        }
        return null;
    }

    public static List<JSONObject> list(String name) {
        JSONArray array = data().optJSONArray(name);
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    /**
     * Runs the steps on the main thread, later: each one is posted once the one before has run, so
     * whatever a step posts itself runs before the next step.
     */
    public static void answer(final Runnable... steps) {
        answer(steps, 0);
    }

    private static void answer(final Runnable[] steps, final int index) {
        if (index < steps.length) {
            new Handler(Looper.getMainLooper()).post(() -> {
                steps[index].run();
                answer(steps, index + 1);
            });
        }
    }
}
