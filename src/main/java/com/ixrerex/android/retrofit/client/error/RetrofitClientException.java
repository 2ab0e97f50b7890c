/*
 * Unchecked exception that carries a ClientErrorResponse, to which the accessors delegate for the
 * error body and the status code. Constructors that are not given a response build one. It is
 * empty when only a message is given, or it is an error response wrapping the cause.
 */
package com.ixrerex.android.retrofit.client.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixrerex.android.retrofit.client.error.model.ErrorBody;

/**
 * Runtime exception carrying the {@link ClientErrorResponse} of a failed call.
 */
public abstract class RetrofitClientException extends RuntimeException {

    private final ClientErrorResponse errorResponse;

    /**
     * The response's cause, which may be null, becomes the exception's cause. A null response
     * throws NullPointerException here.
     */
    public RetrofitClientException(ClientErrorResponse errorResponse) {
        super(errorResponse.getCause());
        this.errorResponse = errorResponse;
    }

    /**
     * The message is not copied into the response, whose status code is NO_STATUS_CODE.
     */
    public RetrofitClientException(String message) {
        super(message);
        errorResponse = ClientErrorResponse.empty();
    }

    public RetrofitClientException(Throwable cause) {
        super(cause);
        errorResponse = ClientErrorResponse.error(cause);
    }

    public RetrofitClientException(String message, Throwable cause) {
        super(message, cause);
        errorResponse = ClientErrorResponse.error(cause);
    }

    public RetrofitClientException() {
        this(ClientErrorResponse.empty());
    }

    public boolean hasErrorBody() {
        return errorResponse.hasError();
    }

    @Nullable
    public ErrorBody getErrorBody() {
        return errorResponse.getErrorBody();
    }

    public int getStatusCode() {
        return errorResponse.getStatusCode();
    }

    @NonNull
    public ClientErrorResponse getErrorResponse() {
        return errorResponse;
    }
}
