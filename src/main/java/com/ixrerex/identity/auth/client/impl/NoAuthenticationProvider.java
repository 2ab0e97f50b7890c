/*
 * Authentication provider that holds nothing. provideAuthentication always returns null and save
 * and clear ignore their input, so anything reading from it sees no authentication.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;

public class NoAuthenticationProvider implements AuthenticationProvider {
    @Override
    public Authentication provideAuthentication() {
        return null;
    }

    @Override
    public void saveAuthentication(Authentication authentication) {
        //does nothing
    }

    @Override
    public void clearAuthentication() {
        //does nothing
    }
}
