package com.ixrerex.identity.auth.client;

import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

/**
 * Storage for the username and password the client logs in with again when no token or refresh
 * token is valid; provideCredentials returns null when none are stored.
 */
public interface CredentialsProvider {

    Credentials provideCredentials() throws IdentityAuthenticationException;

    void saveCredentials(Credentials credentials) throws IdentityAuthenticationException;

    void clearCredentials() throws IdentityAuthenticationException;
}
