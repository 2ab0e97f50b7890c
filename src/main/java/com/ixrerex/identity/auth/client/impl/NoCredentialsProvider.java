/*
 * Credentials provider that stores nothing. provideCredentials always returns null and saving or
 * clearing has no effect, so a client using it never gets stored credentials from it.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;

public class NoCredentialsProvider implements CredentialsProvider {

    @Override
    public Credentials provideCredentials() {
        return null;
    }

    @Override
    public void saveCredentials(Credentials credentials) {
        //does nothing
    }

    @Override
    public void clearCredentials() {
        //does nothing
    }
}
