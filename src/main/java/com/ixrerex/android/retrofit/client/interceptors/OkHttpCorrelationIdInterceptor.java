/*
 * Adds a fresh random UUID under the X-MTT-Correlation-ID header to each outgoing OkHttp request
 * that lacks one, then passes the request down the chain.
 */
package com.ixrerex.android.retrofit.client.interceptors;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpCorrelationIdInterceptor implements Interceptor {
    public static final String X_MTT_CORRELATION_ID_HEADER = "X-MTT-Correlation-ID";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        // Checking first keeps an id set earlier, since addHeader would append a second value
        // rather than replace it.
        if (request.header(X_MTT_CORRELATION_ID_HEADER) == null) {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader(X_MTT_CORRELATION_ID_HEADER, generateCorrelationId());
            response = chain.proceed(builder.build());
        } else {
            response = chain.proceed(request);
        }
        return response;
    }

    private static String generateCorrelationId() {
        return UUID.randomUUID().toString();
    }
}
