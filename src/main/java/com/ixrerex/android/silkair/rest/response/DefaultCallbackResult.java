/*
 * A mutable holder for the outcome of one Retrofit call. It keeps the parsed body, the raw
 * Response, any RetrofitError and a tag that tells listeners which request produced it.
 */
package com.ixrerex.android.silkair.rest.response;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DefaultCallbackResult<T> implements RetrofitCallbackResult<T> {

    private T resultObject;

    private Response response;

    private RetrofitError error;

    /**
     * Set only by the constructor and returned by getTag.
     */
    private String tag;

    public DefaultCallbackResult(String tag) {
        this.tag = tag;
    }

    @Override
    public T getResultObject() {
        return resultObject;
    }

    @Override
    public void setResultObject(T object) {
        this.resultObject = object;
    }

    @Override
    public Response getResponse() {
        return response;
    }

    @Override
    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public RetrofitError getError() {
        return error;
    }

    @Override
    public void setError(RetrofitError error) {
        this.error = error;
    }

    @Override
    public boolean isSuccess() {
        // Success means only that no error was recorded. The result object and the response are
        // not checked, so a success with a null body still counts.
        return error == null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * True only when an error exists, that error has an HTTP response, and the response status is
     * exactly 404. Any other status, or no error at all, gives false.
     */
    public boolean isNotFoundError() {
        // Network errors carry no HTTP response
        return error != null && error.getResponse() != null && error.getResponse().getStatus() == 404;
    }
}
