/*
 * Retrofit call for the public application configuration; the result arrives asynchronously in the
 * callback.
 */
package com.ixrerex.android.silkair.forceupgrade;

import retrofit.Callback;
import retrofit.http.GET;

public interface UpdateInfoApi {

    @GET("/public/application-configuration")
    void getUpgradeInfo(Callback<ForceUpgradeResponse> callback);

}
