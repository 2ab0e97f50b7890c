/*
 * Sends the outcome of a Retrofit call to the default EventBus as a sticky event instead of
 * calling subclass hooks. On success it stores the response and body in a result holder tagged at
 * construction, and on failure it stores the error there. onResult then posts that holder, unless
 * cancel was called before the post.
 */
package com.ixrerex.android.silkair.rest.response;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EventBusRetrofitCallback<T> implements Callback<T> {

    /**
     * Checked only at the moment of posting. Calling cancel after a result was posted does not
     * remove the sticky event.
     */
    private boolean canceled = false;

    private CallbackResult callbackWrapper;

    public EventBusRetrofitCallback() {
        this.callbackWrapper = new DefaultCallbackResult("");
    }

    public EventBusRetrofitCallback(String tagId) {
        this.callbackWrapper = new DefaultCallbackResult(tagId);
    }

    @Override
    public final void success(T responseObject, Response response) {
        callbackWrapper.setResponse(response);
        callbackWrapper.setResultObject(responseObject);
        onResult(callbackWrapper);
    }

    @Override
    public final void failure(RetrofitError error) {
        callbackWrapper.setError(error);
        onResult(callbackWrapper);
    }

    public void onResult(CallbackResult callbackResult) {
        if (!canceled) {
            // A sticky post keeps the latest event of its class, so a subscriber that registers
            // later still receives it. Each post here is a DefaultCallbackResult, so a newer post
            // replaces the older sticky one whatever its tag.
            EventBus.getDefault().postSticky(callbackResult);
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

}
