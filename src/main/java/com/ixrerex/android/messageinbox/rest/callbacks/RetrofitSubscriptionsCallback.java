/*
 * Adapts a retrofit Callback for a set of strings to a GetSubscriptionsCallback. The parsed set is
 * passed on success, while the Response and the RetrofitError are dropped.
 */
package com.ixrerex.android.messageinbox.rest.callbacks;

import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetrofitSubscriptionsCallback implements Callback<Set<String>> {

    private GetSubscriptionsCallback getSubscriptionsCallback;

    public RetrofitSubscriptionsCallback(GetSubscriptionsCallback getSubscriptionsCallback){
        this.getSubscriptionsCallback = getSubscriptionsCallback;
    }

    @Override
    public void success(Set<String> subtypes, Response response) {
        // A null listener is allowed, and both outcomes then do nothing.
        if (getSubscriptionsCallback != null) {
            getSubscriptionsCallback.onSuccess(subtypes);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (getSubscriptionsCallback != null) {
            // The RetrofitError is not forwarded, so the listener cannot tell a network failure
            // from an HTTP error.
            getSubscriptionsCallback.onFailure();
        }
    }
}
