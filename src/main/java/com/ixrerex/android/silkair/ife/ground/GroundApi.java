/*
 * Retrofit declarations for the ground product service: a list call returns a parsed
 * ProductDataSet, and two single-item calls return untyped bodies for callers to convert.
 */
package com.ixrerex.android.silkair.ife.ground;

import com.ixrerex.android.silkair.productinfo.ProductDataSet;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface GroundApi {

    @GET("/product")
    Observable<ProductDataSet> requestMediaList(@Query("type") String productType);

    @GET("/product/{type}/{id}")
    Observable<Object> requestMediaById(@Path("type") String productType, @Path("id") String mediaId);

    /**
     * Puts the type in the path and sends the given value as the mid query parameter.
     */
    @GET("/product/{type}")
    Observable<Object> requestMediaByUri(@Path("type") String productType, @Query("mid") String mediaId);
}
