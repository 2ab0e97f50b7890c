/*
 * Adds a bearer token to outgoing OkHttp requests that lack an Authorization header, taking the
 * token from the current authentication held by the injected IdentityAuthClient. Requests that
 * already carry the header pass through untouched, and a failed or empty lookup sends the request
 * on without one.
 */
package com.ixrerex.android.identity.auth.client.network.interceptor;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IdentityAuthTokenInterceptor implements Interceptor {

    public static final String AUTH_HEADER = "Authorization";

    private IdentityAuthClient identityAuthClient;

    public IdentityAuthTokenInterceptor(IdentityAuthClient identityAuthClient) {
        this.identityAuthClient = identityAuthClient;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        Response response;

        // A caller-set Authorization header wins, and no authentication lookup is made.
        if (request.headers().get(AUTH_HEADER) != null) {
            response = chain.proceed(request);
        } else {
            Authentication authentication = null;

            // A lookup that throws IdentityClientException is treated like having no
            // authentication, so the request still proceeds.
            try {
                authentication = identityAuthClient.retrieveCurrentAuthentication();
            } catch (IdentityClientException ignore) {}

            if (authentication != null && authentication.getToken() != null) {

                Request.Builder builder = request.newBuilder();
                // The header value is the token after the Bearer prefix, so token abc gives Bearer
                // abc.
                builder.addHeader(AUTH_HEADER, "Bearer " + authentication.getToken());

                response = chain.proceed(builder.build());

            } else {
                response = chain.proceed(chain.request());
            }
        }

        return response;
    }

}
