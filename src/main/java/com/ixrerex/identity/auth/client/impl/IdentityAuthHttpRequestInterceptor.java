/*
 * Spring request interceptor that attaches the identity client's current access token to each
 * outgoing request as a Bearer Authorization header. Getting the token may refresh it or log in
 * again through the client. When no authentication can be obtained, the request is still sent,
 * just without the header.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

import java.io.IOException;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class IdentityAuthHttpRequestInterceptor implements ClientHttpRequestInterceptor {

    private IdentityAuthClient identityAuthClient;

    public IdentityAuthHttpRequestInterceptor(IdentityAuthClient identityAuthClient) {
        this.identityAuthClient = identityAuthClient;
    }

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution) throws IOException {
        Authentication authentication = retrieveCurrentAuthenticationIfPossible();
        HttpHeaders headers = request.getHeaders();
        if (authentication != null) {
            // Uses add, so an Authorization header already on the request is kept alongside this
            // one.
            headers.add("Authorization", "Bearer " + authentication.getToken());
        }
        return execution.execute(request, body);
    }

    private Authentication retrieveCurrentAuthenticationIfPossible() {
        Authentication authentication = null;
        try {
            // Only IdentityAuthenticationException is swallowed; any other failure from the client
            // aborts the request.
            authentication = identityAuthClient.retrieveCurrentAuthentication();
        } catch (IdentityAuthenticationException e) {
            // no current authentication
        }
        return authentication;
    }

}
