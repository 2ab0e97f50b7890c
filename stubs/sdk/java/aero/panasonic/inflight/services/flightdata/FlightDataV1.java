// Stand-in for the Panasonic in-flight SDK's FlightDataV1 (not served by any registry): the
// aircraft's flight data. The flight of the aircraft's data file is in the air when the device first
// reaches it, and goes on with the clock: distances, times, altitude (climb, cruise, descent) and
// speed follow from the minutes flown. Subscribers are told every 10 s which items changed.
package aero.panasonic.inflight.services.flightdata;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class FlightDataV1 {

    private static final long UPDATE_INTERVAL_MILLIS = 10000;
    private static final long MINUTE_MILLIS = 60000;
    /** When each aircraft's flight departed, in elapsed realtime. */
    private static final Map<Context, Long> DEPARTURES = new WeakHashMap<>();

    public interface FlightDataReadyListener {
        void onFlightDataReady(FlightDataV1 flightData);

        void onFlightDataError(FlightDataV1 flightData);
    }

    public interface FlightDataListener {
        void onFlightDataChanged(FlightDataV1 flightData, FlightDataV1Info changed);
    }

    private final JSONObject flight;
    private final JSONObject origin;
    private final JSONObject destination;
    private final long departure;
    private final Set<FlightDataV1Info> subscribed = EnumSet.noneOf(FlightDataV1Info.class);
    private final Map<FlightDataV1Info, Object> reported = new EnumMap<>(FlightDataV1Info.class);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable update = this::update;
    private FlightDataListener listener;

    public FlightDataV1(Context context, String appId, final FlightDataReadyListener readyListener) {
        flight = Aircraft.data().optJSONObject("flight");
        origin = flight == null ? null : Aircraft.airport(flight.optString("origin"));
        destination = flight == null ? null : Aircraft.airport(flight.optString("destination"));
        synchronized (DEPARTURES) {
            Long departed = DEPARTURES.get(context.getApplicationContext());
            if (departed == null) {
                departed = SystemClock.elapsedRealtime()
                        - (flight == null ? 0 : flight.optLong("minutes_flown_at_start") * MINUTE_MILLIS);
                DEPARTURES.put(context.getApplicationContext(), departed);
            }
            departure = departed;
        }
        if (readyListener != null) {
            Aircraft.answer(() -> {
                if (origin != null && destination != null) {
                    readyListener.onFlightDataReady(this);
                } else {
                    readyListener.onFlightDataError(this);
                }
            });
        }
    }

    public void subscribe(List<FlightDataV1Info> infos, FlightDataListener flightDataListener) {
        listener = flightDataListener;
        for (FlightDataV1Info info : infos) {
            subscribed.add(info);
            reported.put(info, valueOf(info));
        }
        handler.removeCallbacks(update);
        handler.postDelayed(update, UPDATE_INTERVAL_MILLIS);
    }

    public void unsubscribe(List<FlightDataV1Info> infos) {
        subscribed.removeAll(infos);
        if (subscribed.isEmpty()) {
            handler.removeCallbacks(update);
        }
    }

    public String getFlightId() {
        return flight.optString("flight_id");
    }

    public String getFlightNumber() {
        return flight.optString("flight_number");
    }

    public String getOriginIcao() {
        return origin.optString("icao");
    }

    public String getDestinationIcao() {
        return destination.optString("icao");
    }

    public String getOriginIata() {
        return origin.optString("iata");
    }

    public String getDestinationIata() {
        return destination.optString("iata");
    }

    /** Minutes since departure. */
    public int getDepartureUtcOffset() {
        return (int) (millisFlown() / MINUTE_MILLIS);
    }

    public int getTimeToDestination() {
        return flight.optInt("duration_minutes") - getDepartureUtcOffset();
    }

    /** Kilometres flown. */
    public int getDistanceToOrigin() {
        return (int) (flight.optLong("distance_km") * millisFlown() / durationMillis());
    }

    public int getDistanceToDestination() {
        return flight.optInt("distance_km") - getDistanceToOrigin();
    }

    /** Feet. */
    public int getAltitude() {
        double minutesFlown = millisFlown() / (double) MINUTE_MILLIS;
        double share = Math.min(1, Math.min(minutesFlown / flight.optInt("climb_minutes"),
                (flight.optInt("duration_minutes") - minutesFlown) / flight.optInt("descent_minutes")));
        return (int) Math.round(flight.optInt("cruise_altitude_ft") * Math.max(0, share));
    }

    /** Kilometres an hour: the flight's average while in the air. */
    public int getGroundSpeed() {
        return getAltitude() > 0 ? flight.optInt("distance_km") * 60 / flight.optInt("duration_minutes") : 0;
    }

    public int getWindSpeed() {
        return flight.optInt("wind_speed_kmh");
    }

    /** Degrees from north, -180 to 180 (east 90, west -90). */
    public int getWindDirection() {
        return flight.optInt("wind_direction");
    }

    public CharSequence getFlightdataTimeAtOrigin() {
        return localTime(System.currentTimeMillis(), origin);
    }

    public CharSequence getFlightdataTimeAtDestination() {
        return localTime(System.currentTimeMillis(), destination);
    }

    public CharSequence getEstimatedArrivalTime() {
        return localTime(System.currentTimeMillis() - millisFlown() + durationMillis(), destination);
    }

    private long millisFlown() {
        return Math.max(0, Math.min(durationMillis(), SystemClock.elapsedRealtime() - departure));
    }

    private long durationMillis() {
        return flight.optLong("duration_minutes") * MINUTE_MILLIS;
    }

    private static String localTime(long utcMillis, JSONObject airport) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(new SimpleTimeZone((int) (airport.optInt("utc_offset_minutes") * MINUTE_MILLIS), "local"));
        return format.format(new Date(utcMillis));
    }

    private Object valueOf(FlightDataV1Info info) {
        switch (info) {
            case DEPARTURE_ICAO:
                return getOriginIcao();
            case DESTINATION_ICAO:
                return getDestinationIcao();
            case ALTITUDE:
                return getAltitude();
            case GROUND_SPEED:
                return getGroundSpeed();
            case DISTANCE_TO_DESTINATION:
                return getDistanceToDestination();
            case TIME_TO_DESTINATION:
                return getTimeToDestination();
            default:
                return null;
        }
    }

    private void update() {
        for (FlightDataV1Info info : new ArrayList<>(subscribed)) {
            Object value = valueOf(info);
            if (subscribed.contains(info) && !Objects.equals(value, reported.get(info))) {
                reported.put(info, value);
                listener.onFlightDataChanged(this, info);
            }
        }
        if (!subscribed.isEmpty()) {
            handler.postDelayed(update, UPDATE_INTERVAL_MILLIS);
        }
    }
}
