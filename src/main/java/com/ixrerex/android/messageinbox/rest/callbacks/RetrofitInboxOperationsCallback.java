/*
 * Adapts a retrofit ResponseCallback to an InboxOperationsCallback. Success discards the Response
 * and failure discards the RetrofitError, so the listener learns only which outcome occurred.
 */
package com.ixrerex.android.messageinbox.rest.callbacks;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class forwards the outcome of an Inbox request to an {@link InboxOperationsCallback}
 */
public class RetrofitInboxOperationsCallback extends ResponseCallback {

    InboxOperationsCallback inboxOperationsCallback;

    public RetrofitInboxOperationsCallback(InboxOperationsCallback inboxOperationsCallback){
        this.inboxOperationsCallback = inboxOperationsCallback;
    }

    @Override
    public void success(Response response) {
        // A null listener is allowed, and both outcomes then do nothing.
        if (inboxOperationsCallback != null) {
            inboxOperationsCallback.onSuccess();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (inboxOperationsCallback != null) {
            inboxOperationsCallback.onFailure();
        }
    }
}
