/*
 * Turns a FlightStatusRequest into one of the three FlightStatusApi calls and keeps the last
 * request in local storage. Each find method reads the airports, date, carrier code and flight
 * number from the request and turns the date into text with toString. It passes an
 * EventBusRetrofitCallback built with a string tag, so results arrive later through that callback
 * rather than as return values. Saving and loading go through the shared
 * FlightStatusRequestStorage instance.
 */
package com.ixrerex.android.silkair.flightstatus;

import android.content.Context;

import com.ixrerex.android.silkair.airports.Airport;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLegResponse;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRequest;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRouteResponse;
import com.ixrerex.android.silkair.rest.response.EventBusRetrofitCallback;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FlightStatusManager {

    /**
     * Default callback tags, one for each kind of query.
     */
    public static final String FIND_BY_ROUT_CB = "flight_status_find_by_route_cb";
    public static final String FIND_BY_NUMBER_CB = "flight_status_find_by_number_cb";
    public static final String FIND_BY_NUMBER_AND_STATION_CB = "flight_status_find_by_number_and_station_cb";

    private FlightStatusApi flightStatusApi;
    private FlightStatusRequestStorage flightStatusRequestStorage;

    @Inject
    FlightStatusManager(Context context, FlightStatusApi flightStatusApi) {
        this.flightStatusApi = flightStatusApi;
        // Uses the storage singleton, so every manager reads and writes the same stored request.
        this.flightStatusRequestStorage = FlightStatusRequestStorage.getInstance(context);
    }

    public void findFlightStatusByRoute(FlightStatusRequest request) {
        // Both airports and the date must be set, because their values are read without null
        // checks.
        flightStatusApi.getFlightStatusByRoute(request.getDepartureAirport().getIata(),
                request.getArrivalAirport().getIata(), request.getDate().toString(),
                request.isDeparture(), new EventBusRetrofitCallback<FlightStatusRouteResponse>(FIND_BY_ROUT_CB));
    }

    public void findFlightStatusByNumber(FlightStatusRequest request) {
        flightStatusApi.getFlightStatusByNumber(request.getCarrierCode(),
                request.getDate().toString(), request.isDeparture(), request.getFlightNumber(),
                new EventBusRetrofitCallback<List<FlightStatusLegResponse>>(FIND_BY_NUMBER_CB));

    }

    /**
     * @param request the flight status request
     * @param cbId the tag of the event bus callback that receives the flight status response
     * @return false if the station airport or its IATA code is missing, so no request was sent
     */
    public boolean findFlightStatusByNumberAndStation(FlightStatusRequest request, String cbId) {
        // Stays false unless the request is actually sent.
        boolean isNotMissingInputs = false;

        // For a departure lookup the station is the departure airport, otherwise the arrival
        // airport; for example, isDeparture false with an arrival airport whose IATA code is
        // present sends that code as the station.
        Airport airport = request.isDeparture() ? request.getDepartureAirport() : request.getArrivalAirport();

        if(airport != null && airport.getIata() != null) {
            flightStatusApi.getFlightStatusByNumberAndStation(
                    request.getCarrierCode(),
                    request.getDate().toString(), request.isDeparture(), request.getFlightNumber(),
                    airport.getIata(),

                    new EventBusRetrofitCallback<FlightStatusLegResponse>(cbId));

            isNotMissingInputs = true;
        }

        return isNotMissingInputs;
    }
    /**
     * Same lookup with the default tag, ignoring whether the request was sent.
     */
    public void findFlightStatusByNumberAndStation(FlightStatusRequest request) {
        findFlightStatusByNumberAndStation(request, FIND_BY_NUMBER_AND_STATION_CB);

    }

    /**
     * Returns whatever the storage finds under its fixed key.
     */
    public FlightStatusRequest getFlightStatusRequestFromStorage() {
        return flightStatusRequestStorage.getFlightStatusRequest();
    }

    public void saveFlightStatusRequest(FlightStatusRequest request) {
        flightStatusRequestStorage.saveFlightStatusRequest(request);
    }
}
