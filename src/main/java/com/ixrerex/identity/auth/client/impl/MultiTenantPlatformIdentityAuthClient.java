/*
 * Adapts DefaultIdentityAuthClient to per-tenant use. Both constructors install tenant-keyed
 * authentication and credentials providers. Each user operation then fetches the current
 * authentication and passes its token to the underlying IdentityAuthOperations, so callers never
 * supply a token themselves. The providers are set after the superclass constructor has run, so
 * they replace any providers it set.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.MultiTenantCredentialsReader;
import com.ixrerex.identity.auth.client.PlatformIdentityAuthClient;
import com.ixrerex.identity.auth.client.User;

import java.util.Map;

public class MultiTenantPlatformIdentityAuthClient
        extends DefaultIdentityAuthClient implements PlatformIdentityAuthClient {

    public MultiTenantPlatformIdentityAuthClient(String identityAuthUrl, MultiTenantCredentialsReader reader) {
        super(identityAuthUrl, null);
        initializePlatformProviders(reader);
    }

    public MultiTenantPlatformIdentityAuthClient(
            IdentityAuthRestTemplateFactory identityAuthRestTemplateFactory,
            MultiTenantCredentialsReader reader) {
        super(identityAuthRestTemplateFactory);
        initializePlatformProviders(reader);
    }

    /**
     * Runs in both constructors after super, so every instance ends up with the tenant-keyed
     * providers. The reader is not used here; it is consulted only when a tenant's credentials are
     * first requested.
     */
    private void initializePlatformProviders(MultiTenantCredentialsReader reader) {
        this.setAuthenticationProvider(new MultiTenantAuthenticationProvider());
        this.setCredentialsProvider(new MultiTenantCredentialsProvider(reader));
    }

    /**
     * getToken is called directly on the retrieved authentication, so these operations require an
     * authentication to be available for the current tenant. The same pattern repeats in the four
     * methods below.
     */
    @Override
    public CreateUserResult createUser(User user) {
        Authentication authentication = retrieveCurrentAuthentication();
        return getIdentityAuthOperations().createUser(user, authentication.getToken());
    }

    @Override
    public User getUserByUuid(String userUuid) {
        Authentication authentication = retrieveCurrentAuthentication();
        return getIdentityAuthOperations().getUserByUuid(userUuid, authentication.getToken());
    }

    @Override
    public User findByUsername(String username) {
        Authentication authentication = retrieveCurrentAuthentication();
        return getIdentityAuthOperations().findByUsername(username, authentication.getToken());
    }

    @Override
    public User findByEmail(String email) {
        Authentication authentication = retrieveCurrentAuthentication();
        return getIdentityAuthOperations().findByEmail(email, authentication.getToken());
    }

    @Override
    public User updateUserInfo(String userUuid, Map<String, String> userInfo) {
        Authentication authentication = retrieveCurrentAuthentication();
        return getIdentityAuthOperations()
                .updateUserInfo(userUuid, userInfo, authentication.getToken());
    }
}
