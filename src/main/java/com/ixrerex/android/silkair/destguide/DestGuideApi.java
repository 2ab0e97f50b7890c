/*
 * Declares the two asynchronous backend calls of the destination guide; each result or error goes
 * to the Retrofit Callback passed in rather than being returned.
 */
package com.ixrerex.android.silkair.destguide;

import com.ixrerex.android.silkair.destguide.model.DestinationDetails;
import com.ixrerex.android.silkair.productinfo.ProductDataSet;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface DestGuideApi {

    @GET("/product?type=destinations")
    void getDestinationGuide(
            Callback<ProductDataSet<CityMetadata>> callback
    );

    /**
     * The cityId argument replaces {id} in the request path.
     */
    @GET("/product/destination/{id}")
    void getDestinationDetails(
            @Path("id") String cityId,
            Callback<DestinationDetails> callback
    );
}
