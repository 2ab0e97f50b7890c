/*
 * Stores one Authentication per tenant in a ConcurrentHashMap. Every read, write and removal is
 * keyed by whatever tenant id TenantContextHolder reports at the moment of the call, so one
 * instance serves different tenants.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.platform.common.context.tenant.TenantContextHolder;

import java.util.concurrent.ConcurrentHashMap;

public class MultiTenantAuthenticationProvider implements AuthenticationProvider {
    private final ConcurrentHashMap<String, Authentication> authenticationsMap;

    public MultiTenantAuthenticationProvider() {
        authenticationsMap = new ConcurrentHashMap<>();
    }

    @Override
    public Authentication provideAuthentication() {
        return authenticationsMap.get(TenantContextHolder.getTenantId());
    }

    @Override
    public void saveAuthentication(Authentication authentication) {
        // ConcurrentHashMap rejects null keys and values, so saving needs a tenant id in context
        // and a non-null authentication. To drop an entry, use clearAuthentication.
        authenticationsMap.put(TenantContextHolder.getTenantId(), authentication);
    }

    @Override
    public void clearAuthentication() {
        authenticationsMap.remove(TenantContextHolder.getTenantId());
    }
}
