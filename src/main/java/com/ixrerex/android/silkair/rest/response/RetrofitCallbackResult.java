/*
 * Narrows CallbackResult to Retrofit's Response and RetrofitError, and adds a tag that identifies
 * the call.
 */
package com.ixrerex.android.silkair.rest.response;

import retrofit.RetrofitError;
import retrofit.client.Response;

public interface RetrofitCallbackResult<T> extends CallbackResult<T, Response, RetrofitError> {

    String getTag();
}
