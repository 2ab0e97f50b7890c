/*
 * Retrofit interface whose single call makes an asynchronous GET to /status.
 */
package com.ixrerex.android.silkair.engage;

import retrofit.Callback;
import retrofit.http.GET;

public interface EngageStatusApi {
    @GET("/status")
    void getStatus(final Callback<Void> adapter);
}
