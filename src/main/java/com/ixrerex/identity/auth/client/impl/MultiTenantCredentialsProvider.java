/*
 * Caches Credentials per tenant id, read from TenantContextHolder on each call, and loads missing
 * entries lazily from a MultiTenantCredentialsReader. provideCredentials checks the map first and
 * asks the reader only on a miss, storing what it reads through saveCredentials. clearCredentials
 * drops the current tenant's entry, so the next request reads it again.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.MultiTenantCredentialsReader;
import com.ixrerex.platform.common.context.tenant.TenantContextHolder;

import java.util.concurrent.ConcurrentHashMap;

public class MultiTenantCredentialsProvider implements CredentialsProvider {
    private final ConcurrentHashMap<String, Credentials> credentialsMap;
    private final MultiTenantCredentialsReader reader;

    public MultiTenantCredentialsProvider(MultiTenantCredentialsReader reader) {
        credentialsMap = new ConcurrentHashMap<>();
        this.reader = reader;
    }

    @Override
    public Credentials provideCredentials() {
        Credentials credentials;
        String tenantId = TenantContextHolder.getTenantId();

        if (credentialsMap.containsKey(tenantId)) {
            credentials = credentialsMap.get(tenantId);
        } else {
            credentials = reader.readCredentialsForTenant(tenantId);
            // saveCredentials skips null, so a tenant the reader returns null for is never cached
            // and the reader is asked again on every later call.
            saveCredentials(credentials);
        }

        return credentials;
    }

    @Override
    public void saveCredentials(Credentials credentials) {
        if (credentials != null) {
            credentialsMap.put(TenantContextHolder.getTenantId(), credentials);
        }
    }

    @Override
    public void clearCredentials() {
        credentialsMap.remove(TenantContextHolder.getTenantId());
    }

}
