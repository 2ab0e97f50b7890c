/*
 * Keeps the Authentication per thread in a ThreadLocal, so each thread sees only what it saved
 * itself. A value stays on a pooled thread until clearAuthentication removes it, so a reused
 * thread still sees the earlier authentication unless it was cleared.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;

public class ThreadLocalAuthenticationProvider implements AuthenticationProvider {

    private ThreadLocal<Authentication> authenticationContext = new ThreadLocal<>();

    @Override
    public Authentication provideAuthentication() {
        return authenticationContext.get();
    }

    @Override
    public void saveAuthentication(Authentication authentication) {
        authenticationContext.set(authentication);
    }

    @Override
    public void clearAuthentication() {
        authenticationContext.remove();
    }
}
