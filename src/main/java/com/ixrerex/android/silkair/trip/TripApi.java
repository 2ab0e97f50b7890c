/*
 * Declares the trip service endpoints for a Retrofit REST adapter. Methods that take a Callback
 * run asynchronously and report through it, while methods that return Response block the calling
 * thread, which is why SyncTripsTask calls deleteTrip and markAsRead from its background run.
 * getTrip and getTripByFullName use the same path and differ only in the query parameter sent.
 */
package com.ixrerex.android.silkair.trip;

import com.ixrerex.android.silkair.net.DELETE_WITH_BODY;
import com.ixrerex.tripstore.client.Trip;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface TripApi {

  @GET("/trips/{pnr}") void getTrip(@Path("pnr") String pnr, @Query("surname") String surname,
      Callback<Trip> cb);

  @GET("/trips/checkIn/{pnr}") void getTripForCheckin(@Path("pnr") String pnr,
      @Query("surname") String surname, Callback<Trip> cb);

  @GET("/trips/{pnr}") void getTripByFullName(@Path("pnr") String pnr,
      @Query("fullname") String fullName, Callback<Trip> cb);

  /**
   * Sends the id list as the body of a DELETE request through the DELETE_WITH_BODY annotation.
   */
  @DELETE_WITH_BODY("/trips") Response deleteTrip(@Body List<String> pnrs);

  @PUT("/trips/updateOwner") Response updateOwner(@Body List<PNR> pnr);

  @POST("/trips/read") Response markAsRead(@Body List<String> pnrs);

  /**
   * Serialized as an object with a single pnr field, one per element of the updateOwner body.
   */
  static class PNR {
    String pnr;

    PNR(String pnr) { this.pnr = pnr; }
  }
}
