/*
 * Runs a calendar request as a blocking OkHttp GET, copying each request header onto the call. It
 * returns the status, headers and whole body in a CalendarResponse. body.bytes() reads everything
 * inside the try-with-resources block, so the response is closed before the caller parses the
 * stream.
 */
package com.ixrerex.android.calendarsync.internal.network;

import com.ixrerex.android.calendarsync.internal.model.CalendarRequest;
import com.ixrerex.android.calendarsync.internal.model.CalendarResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the calendar feed with OkHttp: a GET of the request URL with its headers. The body is
 * read whole, so the connection is released before the feed is parsed.
 */
public class OkHttpNetworkStack implements NetworkStack {

    private final OkHttpClient okHttpClient;

    public OkHttpNetworkStack(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public CalendarResponse execute(final CalendarRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            // header() replaces any earlier value under the same name, so each map entry yields
            // one header.
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = okHttpClient.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (body == null) {
                // A missing body gives null, not an empty response, so callers must check for
                // null.
                return null;
            }
            Map<String, String> headers = new HashMap<>();
            for (String name : response.headers().names()) {
                // header(name) keeps only the last value of a repeated header; two Set-Cookie
                // lines collapse to one entry.
                headers.put(name, response.header(name));
            }
            return new CalendarResponse(headers, response.code(), new ByteArrayInputStream(body.bytes()));
        }
    }
}
