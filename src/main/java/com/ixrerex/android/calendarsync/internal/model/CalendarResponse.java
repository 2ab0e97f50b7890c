/*
 * Mutable result of a NetworkStack execution, carrying the response headers, the HTTP status code
 * and the body as a stream to be read by the caller.
 */
package com.ixrerex.android.calendarsync.internal.model;

import java.io.InputStream;
import java.util.Map;

/**
 * Simple network response container
 */
public final class CalendarResponse {

    public Map<String, String> headers;
    public int statusCode;
    public InputStream byteStream;

    public CalendarResponse(final Map<String, String> headers, final int statusCode, final InputStream byteStream) {
        this.byteStream = byteStream;
        this.headers = headers;
        this.statusCode = statusCode;
    }

}
