/*
 * Declares the trip store REST endpoints as a Retrofit interface whose proxy, created in
 * AndroidTripStoreOperations, turns each method into an HTTP call. Paths are built from
 * TRIPS_ENDPOINT by concatenating constants, so the annotation values remain compile-time
 * constants.
 */
package com.ixrerex.android.tripstore.client.android.internal.network;

import com.ixrerex.tripstore.client.BookingStatus;
import com.ixrerex.tripstore.client.Trip;
import com.ixrerex.tripstore.client.TripSearchResult;
import com.ixrerex.tripstore.client.tripquery.TripQuery;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AndroidTripStoreService {

    String TRIPS_ENDPOINT = "trips";
    String TRIPS_SEARCH_ENDPOINT = TRIPS_ENDPOINT + "/search";
    String TRIPS_SEARCH_TRIMMED_ENDPOINT = TRIPS_ENDPOINT + "/search/trimmed";
    String TRIPS_SEARCH_OWNERS_ENDPOINT = TRIPS_ENDPOINT + "/search/trimmed/owners";
    String TRIPS_FOR_USER_ENDPOINT = TRIPS_ENDPOINT + "/user/{userUuid}";
    /**
     * Unlike the other paths, this one begins with '/', so Retrofit resolves it from the host root
     * instead of appending it to a path in the base URL.
     */
    String TRIP_BY_PROVIDED_ID_ENDPOINT = "/" + TRIPS_ENDPOINT + "/{providedId}";

    String OFFSET_ENDPOINT_QUERY_PARAM = "hourOffset";
	String BOOKING_STATUS_QUERY_PARAM = "bookingStatus";

    @GET(TRIP_BY_PROVIDED_ID_ENDPOINT)
    Call<Trip> getTripByProvidedId(@Path("providedId") String providedId);

    @GET(TRIPS_FOR_USER_ENDPOINT)
    Call<List<Trip>> getTripsForUser(@Path("userUuid") String userUuid, @Query(OFFSET_ENDPOINT_QUERY_PARAM) Integer noOlderThanHourOffset, @Query(BOOKING_STATUS_QUERY_PARAM) List<BookingStatus> bookingStatuses);

    @PUT(TRIPS_ENDPOINT)
    Call<Void> saveTrip(@Body Trip trip);

    @DELETE(TRIPS_FOR_USER_ENDPOINT)
    Call<Void> deleteItem(@Path("userUuid") String userUuid);

    /**
     * All three search calls send the TripQuery as the request body through Retrofit's converter
     * and differ only in path. previousPageLastId and pageSize travel as query parameters.
     */
    @POST(TRIPS_SEARCH_ENDPOINT)
    Call<TripSearchResult> searchTrips(@Body TripQuery query, @Query("previousPageLastId") String previousPageLastId, @Query("pageSize") int pageSize);

    @POST(TRIPS_SEARCH_TRIMMED_ENDPOINT)
    Call<TripSearchResult> searchTripsTrimmed(@Body TripQuery query, @Query("previousPageLastId") String previousPageLastId, @Query("pageSize") int pageSize);

    @POST(TRIPS_SEARCH_OWNERS_ENDPOINT)
    Call<TripSearchResult> searchTripsOwners(@Body TripQuery tripQuery, @Query("previousPageLastId") String previousPageLastId, @Query("pageSize") int pageSize);
}
