/*
 * Keeps a single Credentials object in memory, starting with the one given to the constructor.
 * Saving replaces it, and clearing sets it to null, after which provideCredentials returns null
 * until something is saved again. It ignores the tenant, so every caller shares the same value.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

public class MemoryCredentialsProvider implements CredentialsProvider {
    private Credentials fixedCredentials;

    public MemoryCredentialsProvider(Credentials fixedCredentials) {
        this.fixedCredentials = fixedCredentials;
    }

    @Override
    public Credentials provideCredentials() {
        return fixedCredentials;
    }

    @Override
    public void saveCredentials(Credentials credentials) throws IdentityAuthenticationException {
        fixedCredentials = credentials;
    }

    @Override
    public void clearCredentials() throws IdentityAuthenticationException {
        fixedCredentials = null;
    }
}
