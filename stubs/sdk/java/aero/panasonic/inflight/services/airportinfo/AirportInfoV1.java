// Stand-in for the Panasonic in-flight SDK's AirportInfoV1 (not served by any registry): airport and
// city names by ICAO code, from the airports of the aircraft's data file.
package aero.panasonic.inflight.services.airportinfo;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportInfoV1 {

    public enum AirportInfoError {
        AIRPORT_INFO_ERROR_NOT_FOUND
    }

    public interface AirportInfoResponseListener {
        /** Airports as [{icao, iata, airport, city: {en}}], for those of the icaos that are known. */
        void onAirportInfoReceived(JSONArray airports, List<String> icaos);

        void onAirportInfoError(AirportInfoError error);
    }

    private AirportInfoResponseListener listener;

    public AirportInfoV1(Context context, String appId) {
    }

    public void setAirportInfoResponseListener(AirportInfoResponseListener listener) {
        this.listener = listener;
    }

    public void requestCityNamesByIcao(final List<String> icaos) {
        final JSONArray airports = new JSONArray();
        for (String icao : icaos) {
            JSONObject airport = Aircraft.airport(icao);
            if (airport != null) {
                airports.put(airport);
            }
        }
        Aircraft.answer(() -> {
            if (listener == null) {
                return;
            }
            if (airports.length() == 0) {
                listener.onAirportInfoError(AirportInfoError.AIRPORT_INFO_ERROR_NOT_FOUND);
            } else {
                listener.onAirportInfoReceived(airports, icaos);
            }
        });
    }
}
