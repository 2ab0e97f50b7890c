package com.ixrerex.android.retrofit.client.error;

import android.support.annotation.Nullable;

import com.ixrerex.android.retrofit.client.error.model.ErrorBody;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Describes a failed call: the HTTP status or NO_STATUS_CODE, an optional parsed body, an optional
 * cause and a copy of the response headers.
 */
public class ClientErrorResponse {

    /**
     * Used when no HTTP response was received, as in error() and empty().
     */
    public static final int NO_STATUS_CODE = -1;

    private final int statusCode;
    private ErrorBody errorBody;
    private Throwable cause;
    /**
     * Never null; constructors copy entries into it, so later changes to the source map are not
     * seen, though the value lists are shared.
     */
    private Map<String, List<String>> headers = new HashMap<>();

    /**
     * Complete constructor for all parameters available
     * @param statusCode
     * @param errorBody
     * @param cause
     * @param headers
     */
    public ClientErrorResponse(final int statusCode, @Nullable final ErrorBody errorBody, @Nullable final Throwable cause, final Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        this.errorBody = errorBody;
        this.cause = cause;
        // A null headers map throws NullPointerException here; the shorter constructors pass an
        // empty map.
        this.headers.putAll(headers);
    }

    /**
     * Errors are thrown as exceptions, usually IOExceptions, ConnectionExceptions and the like.
     *
     * @param cause The Java Throwable associted with the Error
     * @return The {@link ClientErrorResponse} filled with just basic info
     */
    public static ClientErrorResponse error(Throwable cause) {
        // No response exists, so there are no headers and hasHeaders() is false.
        return new ClientErrorResponse(NO_STATUS_CODE, null, cause);
    }

    public static ClientErrorResponse empty() {
        return new ClientErrorResponse(NO_STATUS_CODE, null, null);
    }

    /**
     * Builds the error response with the headers of the {@link Response}
     * @param response The retrofit Response
     * @param errorBody The errorBody already processed
     * @return The {@link ClientErrorResponse} filled with all the parameters
     */
    public static ClientErrorResponse response(Response response, ErrorBody errorBody) {
        return new ClientErrorResponse(response.code(), errorBody, null, response.headers().toMultimap());
    }

    /**
     * The error body cannot be read, or there might not be one at all, we still would like to know the status code to take context based
     * actions, such as removing an auth Token on unauthorized.
     *
     * @param response the response with a status code
     * @return The ClientErrorResponse with just the status code
     */
    public static ClientErrorResponse response(Response response) {
        return new ClientErrorResponse(response.code(), null, null, response.headers().toMultimap());
    }

    /**
     * Builds the error response from the response, the parsed error body and the cause in one shot.
     * @param response
     * @param errorBody
     * @param cause
     * @return
     */
    public static ClientErrorResponse response(Response response, ErrorBody errorBody, @Nullable Throwable cause) {
        return new ClientErrorResponse(response.code(), errorBody, cause, response.headers().toMultimap());
    }

    public ClientErrorResponse(final int statusCode) {
        this(statusCode, null);
    }

    public ClientErrorResponse(final int statusCode, @Nullable final ErrorBody errorBody) {
        this(statusCode, errorBody, null);
    }

    public ClientErrorResponse(final int statusCode, @Nullable final ErrorBody errorBody, @Nullable final Throwable cause) {
        this(statusCode, errorBody, cause, Collections.<String, List<String>>emptyMap());
    }

    /**
     * Checks for the presence of an errorBody
     *
     * @return true if there is an error
     */
    public boolean hasError() {
        // Only a parsed body counts; a status code or cause on its own returns false.
        return errorBody != null;
    }

    public boolean hasCause() {
        return cause != null;
    }

    @Nullable
    public ErrorBody getErrorBody() {
        return errorBody;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Nullable
    public Throwable getCause() {
        return cause;
    }

    public boolean hasHeaders() {
        // True only when built from a Retrofit Response that carried headers; error(), empty() and
        // the short constructors give false.
        return headers != null && !headers.isEmpty();
    }
}
