package com.ixrerex.identity.auth.client;

import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

/**
 * Storage for the current authentication. The client saves each new login or refresh here and reads
 * it back before every call; provideAuthentication returns null when nothing is stored.
 */
public interface AuthenticationProvider {

    Authentication provideAuthentication() throws IdentityAuthenticationException;

    void saveAuthentication(Authentication authentication) throws IdentityAuthenticationException;

    void clearAuthentication() throws IdentityAuthenticationException;
}
