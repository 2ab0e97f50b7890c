/*
 * Declares the three flight status lookups as Retrofit 1 endpoints: by route, by carrier and
 * flight number, and by flight number plus one station. Each method returns nothing and hands the
 * parsed JSON body to the given Callback asynchronously, so callers get results only through that
 * callback. The date parameters are sent unencoded, so the caller's string goes into the query as
 * it is.
 */
package com.ixrerex.android.silkair.flightstatus;

import com.ixrerex.android.silkair.flightstatus.model.FlightStatusLegResponse;
import com.ixrerex.android.silkair.flightstatus.model.FlightStatusRouteResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FlightStatusApi {

    /**
     * Answers with one route response holding the routes between the two codes for the date.
     */
    @GET("/flight/statusbyroute")
    void getFlightStatusByRoute(@Query("from") String from, @Query("to") String to,
                                @Query(value = "date", encodeValue = false) String date,
                                @Query("isDeparture") boolean isDeparture,
                                Callback<FlightStatusRouteResponse> cb);

    /**
     * The body is a JSON array, parsed into one leg response per matching flight.
     */
    @GET("/flight/statuses")
    void getFlightStatusByNumber(@Query("carrierCode") String carrierCode,
                                 @Query(value = "eventDateTime", encodeValue = false)
                                 String date,
                                 @Query("isDeparture") boolean isDeparture,
                                 @Query("flightNumber") String flightNumber,
                                 Callback<List<FlightStatusLegResponse>> cb);

    /**
     * Adding the station narrows the answer to a single leg response.
     */
    @GET("/flight/status")
    void getFlightStatusByNumberAndStation(@Query("carrierCode") String carrierCode,
                                           @Query(value = "eventDateTime", encodeValue = false)
                                           String date,
                                           @Query("isDeparture") boolean isDeparture,
                                           @Query("flightNumber") String flightNumber,
                                           @Query("station") String station,
                                           Callback<FlightStatusLegResponse> cb);


}
