package com.ixrerex.identity.auth.client;

/**
 * One implementation serves many tenants, picked on each call by tenant id.
 */
public interface MultiTenantCredentialsReader {

    /**
     * Provide a set of credentials depending on the provided tenant id.
     *
     * @param tenant The tenant id.
     * @return The credentials for the tenant.
     */
    Credentials readCredentialsForTenant(String tenant);
}
