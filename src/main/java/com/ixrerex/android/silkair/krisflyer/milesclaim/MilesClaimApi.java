/*
 * Declares an asynchronous Retrofit GET for the miles claims list, which is passed to the
 * callback.
 */
package com.ixrerex.android.silkair.krisflyer.milesclaim;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface MilesClaimApi {

    @GET("/profile/loyalty/miles/claims")
    void getMilesClaim(Callback<List<MilesClaim>> callback);

}
