/*
 * Retrofit interface for an asynchronous GET of /faq that delivers the list of FAQ categories to a
 * callback.
 */
package com.ixrerex.android.silkair.faq;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;

public interface FaqApi {

    @GET("/faq")
    void getFaq(Callback<List<FaqCategory>> response);
}
