// Stand-in for the Panasonic in-flight SDK's FlightDataV1Info (not served by any registry): the
// flight data items a FlightDataV1 listener can be told about.
package aero.panasonic.inflight.services.flightdata;

public enum FlightDataV1Info {
    FLIGHTDATA_ERROR,
    DEPARTURE_ICAO,
    DESTINATION_ICAO,
    ALTITUDE,
    GROUND_SPEED,
    DISTANCE_TO_DESTINATION,
    TIME_TO_DESTINATION
}
