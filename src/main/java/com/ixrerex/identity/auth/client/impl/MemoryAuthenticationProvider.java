package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;

/**
 * Holds one authentication in memory, shared by every caller. Saving replaces it. After clearing,
 * provideAuthentication returns null.
 */
public class MemoryAuthenticationProvider implements AuthenticationProvider {
    private volatile Authentication authentication;

    @Override
    public Authentication provideAuthentication() {
        return authentication;
    }

    @Override
    public void saveAuthentication(Authentication authentication) {
        this.authentication = authentication;
    }

    @Override
    public void clearAuthentication() {
        authentication = null;
    }
}
