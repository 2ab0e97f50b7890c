/*
 * Identity client for a service account: each instance keeps its authentication in memory, holds
 * fixed credentials and passes false as the refresh-token flag, so an expired token is replaced by
 * logging in again with those credentials. Every user-management call first obtains a current
 * token through retrieveCurrentAuthentication and forwards it to the matching operation.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.PlatformIdentityAuthClient;
import com.ixrerex.identity.auth.client.User;

import java.util.Map;

public class DefaultPlatformIdentityAuthClient extends DefaultIdentityAuthClient implements PlatformIdentityAuthClient {

    public DefaultPlatformIdentityAuthClient(String baseUrl, Credentials credentials) {
        // A null tenant id is passed through to the base-URL-plus-tenant constructor.
        this(baseUrl, null, credentials);
    }

    public DefaultPlatformIdentityAuthClient(String baseUrl, String tenantId, Credentials credentials) {
        super(baseUrl, tenantId);
        // Runs after super, so it replaces the defaults set by the parent's field initializers.
        initializePlatformProviders(credentials);
    }

    public DefaultPlatformIdentityAuthClient(IdentityAuthRestTemplateFactory identityAuthRestTemplateFactory,
                                             Credentials credentials) {
        super(identityAuthRestTemplateFactory);
        initializePlatformProviders(credentials);
    }

    private void initializePlatformProviders(Credentials credentials) {
        setAuthenticationProvider(new MemoryAuthenticationProvider());
        setCredentialsProvider(new MemoryCredentialsProvider(credentials));
        // This only affects the flag sent with username/password authentication; the refresh-token
        // path in retrieveCurrentAuthentication is still taken whenever the stored authentication
        // reports a valid refresh token.
        setAllowUseOfRefreshToken(false);
    }

    @Override
    public CreateUserResult createUser(User user) {
        // Throws IdentityAuthenticationException if neither the stored token, a refresh nor the
        // fixed credentials yields an authentication; the same holds for each lookup below.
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
        return getIdentityAuthOperations().updateUserInfo(userUuid, userInfo, authentication.getToken());
    }

}
