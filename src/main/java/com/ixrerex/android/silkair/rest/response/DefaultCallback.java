/*
 * Adapts Retrofit's Callback so that subclasses override hooks instead of the callback methods.
 * Both success and failure fill one result holder kept by the instance, pass it to onResult, then
 * call onSuccess or onFailure, and finally call onFinish, so onFinish runs after either outcome.
 * The success and failure methods are final, which keeps this order fixed for every subclass.
 */
package com.ixrerex.android.silkair.rest.response;

import android.content.Context;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class DefaultCallback<T> implements Callback<T>  {

    private Context context;
    /**
     * One holder per callback instance, built with the tag given to the constructor. Its fields
     * are set by the calls below and never cleared here.
     */
    private CallbackResult callbackResult;

    protected DefaultCallback(Context context) {
        // With no tag given, the holder is tagged with an empty string.
        this(context, "");
    }

    protected DefaultCallback(Context context, String tag) {
        this.context = context;
        this.callbackResult = new DefaultCallbackResult(tag);
    }

    @Override
    public final void success(T responseObject, Response response) {
        callbackResult.setResponse(response);
        callbackResult.setResultObject(responseObject);
        onResult(callbackResult);
        onSuccess(responseObject);
        onFinish();
    }

    @Override
    public final void failure(RetrofitError error) {
        callbackResult.setError(error);
        onResult(callbackResult);
        onFailure(error);
        onFinish();
    }

    public void onResult(CallbackResult callbackResult) {}

    protected void onFailure(RetrofitError error) {}

    protected void onSuccess(T responseObject) {}

    protected void onFinish() {
    }
}
