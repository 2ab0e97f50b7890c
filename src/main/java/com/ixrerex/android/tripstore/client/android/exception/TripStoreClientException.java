/*
 * Gives trip store failures their own exception type, built from a ClientErrorResponse and handed
 * straight to the RetrofitClientException constructor.
 */
package com.ixrerex.android.tripstore.client.android.exception;

import com.ixrerex.android.retrofit.client.error.ClientErrorResponse;
import com.ixrerex.android.retrofit.client.error.RetrofitClientException;

public class TripStoreClientException extends RetrofitClientException {

    public TripStoreClientException(ClientErrorResponse errorResponse) {
        super(errorResponse);
    }
}
