package com.ixrerex.android.silkair.seats;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface SeatProductApi {

    /**
     * The cabin's seat products, e.g. GET /product?type=seat&cabin=BUSINESS. The result arrives on
     * the callback.
     */
    @GET("/product?type=seat")
    void getSeatProducts(
            @Query("cabin") String cabin,
            Callback<List<SeatInfo>> callback
    );
}
