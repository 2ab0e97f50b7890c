// Stand-in for the Panasonic in-flight SDK's BroadcastMapV1 (not served by any registry): the
// aircraft's flight map broadcast. Every 10 s it announces the image resolutions of the aircraft's
// data file and, while updates are enabled, sends a map image at the chosen resolution: the route
// between the flight's airports, the part flown, and the aircraft where the flight data puts it.
package aero.panasonic.inflight.services.map;

import aero.panasonic.inflight.services.flightdata.FlightDataV1;
import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.json.JSONObject;

public class BroadcastMapV1 {

    private static final long BROADCAST_INTERVAL_MILLIS = 10000;

    /** This stand-in's map service does not fail. */
    public static final class Error {
        private Error() {
        }
    }

    public static class FlightMapImageResolution {
        final int width;
        final int height;

        FlightMapImageResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return width + "x" + height;
        }
    }

    public interface FlightMapImageAvailableResolutionChangedListener {
        void onFlightMapImageAvailableResolutionChanged(ArrayList<FlightMapImageResolution> resolutions);
    }

    public interface FlightMapImageReadyListener {
        void onFlightMapImageReady(Bitmap image);

        void onFlightMapError(Error error);
    }

    private final FlightDataV1 flightData;
    private final ArrayList<FlightMapImageResolution> resolutions = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable broadcast = this::broadcast;
    private FlightMapImageAvailableResolutionChangedListener resolutionListener;
    private FlightMapImageReadyListener imageListener;
    private FlightMapImageResolution currentResolution;
    private boolean updatesEnabled;

    public BroadcastMapV1(Context context, String appId) {
        flightData = new FlightDataV1(context, appId, null);
        for (JSONObject resolution : Aircraft.list("map_resolutions")) {
            resolutions.add(new FlightMapImageResolution(resolution.optInt("width"), resolution.optInt("height")));
        }
    }

    public void setFlightMapImageAvailableResolutionChangedListener(FlightMapImageAvailableResolutionChangedListener listener) {
        resolutionListener = listener;
        handler.removeCallbacks(broadcast);
        handler.post(broadcast);
    }

    public void setFlightMapImageReadyListener(FlightMapImageReadyListener listener) {
        imageListener = listener;
    }

    /** False when the map is not broadcast at that resolution. */
    public boolean setFlightMapImageCurrentResolution(FlightMapImageResolution resolution) {
        for (FlightMapImageResolution offered : resolutions) {
            if (resolution != null && offered.width == resolution.width && offered.height == resolution.height) {
                currentResolution = offered;
                return true;
            }
        }
        return false;
    }

    public void setFlightMapImageUpdatesRcvEnabled(boolean enabled) {
        updatesEnabled = enabled;
        if (enabled) {
            Aircraft.answer(this::sendImage);
        }
    }

    private void broadcast() {
        if (resolutionListener != null) {
            resolutionListener.onFlightMapImageAvailableResolutionChanged(new ArrayList<>(resolutions));
        }
        sendImage();
        handler.postDelayed(broadcast, BROADCAST_INTERVAL_MILLIS);
    }

    private void sendImage() {
        if (updatesEnabled && currentResolution != null && imageListener != null) {
            imageListener.onFlightMapImageReady(draw(currentResolution));
        }
    }

    private Bitmap draw(FlightMapImageResolution resolution) {
        Bitmap image = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.rgb(27, 79, 114));
        JSONObject from = Aircraft.airport(flightData.getOriginIcao());
        JSONObject to = Aircraft.airport(flightData.getDestinationIcao());
        // Longitude to x and latitude to y, the two airports a fifth of the image from its edges.
        double west = Math.min(from.optDouble("lon"), to.optDouble("lon"));
        double north = Math.max(from.optDouble("lat"), to.optDouble("lat"));
        double degrees = Math.max(1, Math.max(Math.abs(from.optDouble("lon") - to.optDouble("lon")),
                Math.abs(from.optDouble("lat") - to.optDouble("lat"))));
        float scale = (float) (Math.min(resolution.width, resolution.height) * 0.6 / degrees);
        float margin = Math.min(resolution.width, resolution.height) * 0.2f;
        float x1 = margin + (float) (from.optDouble("lon") - west) * scale;
        float y1 = margin + (float) (north - from.optDouble("lat")) * scale;
        float x2 = margin + (float) (to.optDouble("lon") - west) * scale;
        float y2 = margin + (float) (north - to.optDouble("lat")) * scale;
        float flown = flightData.getDistanceToOrigin()
                / (float) Math.max(1, flightData.getDistanceToOrigin() + flightData.getDistanceToDestination());
        float planeX = x1 + (x2 - x1) * flown;
        float planeY = y1 + (y2 - y1) * flown;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(Math.max(2, resolution.width / 160f));
        paint.setColor(Color.WHITE);
        canvas.drawLine(x1, y1, x2, y2, paint);
        canvas.drawCircle(x1, y1, paint.getStrokeWidth() * 2, paint);
        canvas.drawCircle(x2, y2, paint.getStrokeWidth() * 2, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawLine(x1, y1, planeX, planeY, paint);
        paint.setColor(Color.rgb(255, 140, 0));
        canvas.drawCircle(planeX, planeY, paint.getStrokeWidth() * 3, paint);
        return image;
    }
}
