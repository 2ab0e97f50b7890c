/*
 * Stamps each OkHttp request with a tenant id header carrying the default tenant id given at
 * construction. The request goes on unchanged if that id is null or empty, or if the request
 * already has the header.
 */
package com.ixrerex.android.identity.auth.client.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TenantIdInterceptor implements Interceptor {

    public static final String TENANT_ID_HEADER = "X-MTT-Tenant-ID";

    private final String defaultTenantId;

    public TenantIdInterceptor(String defaultTenantId){
        this.defaultTenantId = defaultTenantId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request noOpRequest = chain.request();
        Request proceedRequest;

        if (!isEmpty(defaultTenantId) && !hasTenantIdHeader(noOpRequest)) {

            Request.Builder requestBuilder = chain.request().newBuilder();
            // Clearing first leaves exactly one header value once the default is added.
            requestBuilder.removeHeader(TENANT_ID_HEADER);
            requestBuilder.addHeader(TENANT_ID_HEADER, defaultTenantId);

            proceedRequest = requestBuilder.build();

        } else {
            proceedRequest = noOpRequest;
        }

        return chain.proceed(proceedRequest);

    }

    private static boolean isEmpty(String s) {
        // Null and empty count alike, so either one turns the interceptor into a pass-through.
        return s == null || s.isEmpty();
    }

    private static boolean hasTenantIdHeader(Request request) {
        return request.headers().get(TENANT_ID_HEADER) != null;
    }

}
