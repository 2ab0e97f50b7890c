/*
 * Retrofit calls for fare deals: both send GET /faredeals with the query parameter from, and
 * optionally to, and emit the deal list.
 */
package com.ixrerex.android.silkair.faredeal;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface FareDealsApi {

    @GET("/faredeals")
    Observable<List<FareDeal>> getFareDeals(@Query("from") String from);

    @GET("/faredeals")
    Observable<List<FareDeal>> getFareDeals(@Query("from") String from, @Query("to") String to);
}
