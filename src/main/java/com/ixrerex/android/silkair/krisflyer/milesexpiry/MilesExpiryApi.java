/*
 * Declares the asynchronous Retrofit GET that fetches the list of miles expiry entries and hands
 * it to a callback.
 */
package com.ixrerex.android.silkair.krisflyer.milesexpiry;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface MilesExpiryApi {

    @GET("/profile/loyalty/miles/expiries")
    void getMilesExpiries(Callback<List<MilesExpiry>> callback);

}
