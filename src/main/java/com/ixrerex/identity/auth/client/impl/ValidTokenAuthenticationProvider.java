/*
 * Base class for providers that build the authentication from a token instead of storing one. Each
 * provideAuthentication call asks the subclass's provideValidToken and wraps the answer in a new
 * AuthorizedTokenAuthentication. Saving and clearing do nothing, so the token is fetched again on
 * every call.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.AuthorizedTokenAuthentication;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

public abstract class ValidTokenAuthenticationProvider implements AuthenticationProvider {

    @Override
    public Authentication provideAuthentication() throws IdentityAuthenticationException {
        String validToken = provideValidToken();
        return new AuthorizedTokenAuthentication(validToken);
    }

    @Override
    public void saveAuthentication(Authentication authentication)
            throws IdentityAuthenticationException {
        //DOES NOTHING
    }

    @Override
    public void clearAuthentication() throws IdentityAuthenticationException {
        //DOES NOTHING
    }

    /**
     * Called on every provideAuthentication. Where the token comes from, and any caching of it, is
     * left to the subclass.
     */
    protected abstract String provideValidToken();
}
