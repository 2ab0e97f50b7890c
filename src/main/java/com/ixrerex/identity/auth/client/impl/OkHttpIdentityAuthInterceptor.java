/*
 * OkHttp interceptor that, for each outgoing request, asks the IdentityAuthClient for the current
 * authentication. When one is returned, its token is added as a Bearer Authorization header before
 * the request continues down the chain. A failed lookup is swallowed, so the request still goes
 * out, only without the header.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class OkHttpIdentityAuthInterceptor implements Interceptor {

    private IdentityAuthClient identityAuthClient;

    public OkHttpIdentityAuthInterceptor(IdentityAuthClient identityAuthClient) {
        this.identityAuthClient = identityAuthClient;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Authentication authentication = retrieveCurrentAuthenticationIfPossible();
        if (authentication != null) {
            String token = authentication.getToken();
            // header replaces any Authorization value the request already had. Requests are
            // immutable, so the rebuilt copy is the one passed to proceed.
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }

        return chain.proceed(request);
    }

    /**
     * Only IdentityAuthenticationException is caught. Any other exception from the lookup reaches
     * the caller of intercept.
     */
    private Authentication retrieveCurrentAuthenticationIfPossible() {
        Authentication authentication = null;
        try {
            authentication = identityAuthClient.retrieveCurrentAuthentication();
        } catch (IdentityAuthenticationException e) {
            //no authentication available, the request goes out without it
        }

        return authentication;
    }
}
