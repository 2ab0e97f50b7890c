/*
 * Declares the Retrofit endpoints for airport lists; each method is asynchronous and delivers a
 * list of airports to its Callback. Path segments take an IATA code, and the isKfRedemption query
 * flag marks redemption searches.
 */
package com.ixrerex.android.silkair.airports;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface AirportsApi {

	@GET("/airports")
	void getAirports(@Query("isKfRedemption") boolean isRedemptionBooking, Callback<List<Airport>> callback);

	@GET("/airports/midestinations/{iata}")
	void getSiaOperatedDestinations(@Path("iata") String departureCode, Callback<List<Airport>> callback);

	@GET("/airports/destinations/{iata}")
	void getDestinations(@Path("iata") String departureCode, @Query("isKfRedemption") boolean isRedemptionBooking, Callback<List<Airport>> callback);

    @GET("/airports/miorigins")
    void getSiaOperatedOrigins(Callback<List<Airport>> callback);
}
