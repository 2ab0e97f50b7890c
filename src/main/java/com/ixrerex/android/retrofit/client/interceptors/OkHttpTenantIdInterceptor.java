/*
 * Adds the tenant id given at construction as the X-MTT-Tenant-ID header to requests that don't
 * already set one, so an explicit per-request value always wins.
 */
package com.ixrerex.android.retrofit.client.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpTenantIdInterceptor implements Interceptor {
    public static final String X_MTT_TENANT_ID_HEADER = "X-MTT-Tenant-ID";

    private String defaultTenantId;

    public OkHttpTenantIdInterceptor(String defaultTenantId) {
        this.defaultTenantId = defaultTenantId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        // A null default turns injection off, so requests without the header go out unchanged.
        if (request.header(X_MTT_TENANT_ID_HEADER) == null && defaultTenantId != null) {
            Request.Builder builder = chain.request().newBuilder();
            builder.addHeader(X_MTT_TENANT_ID_HEADER, defaultTenantId);
            response = chain.proceed(builder.build());
        } else {
            response = chain.proceed(request);
        }
        return response;
    }
}
