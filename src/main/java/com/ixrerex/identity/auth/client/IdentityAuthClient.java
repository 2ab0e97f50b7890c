/*
 * Declares identity operations for logging in, refreshing, fetching the current user and session,
 * logging out, and handling guest accounts. AndroidTripStoreOperations uses
 * retrieveCurrentAuthentication to get the user UUID for its user-scoped requests.
 */
package com.ixrerex.identity.auth.client;

import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;

public interface IdentityAuthClient {

    AuthenticationResult login(String username, String password) throws IdentityClientException;

    AuthenticationResult refreshAuthentication(String refreshToken) throws IdentityClientException;

    User getAuthenticatedUser() throws IdentityClientException;

    @Deprecated
    void forgotPassword(String email);

    void resetPassword(String token, String password, String passwordConfirm);

    void logout();

    Authentication retrieveCurrentAuthentication() throws IdentityClientException;

    void authorizeTokenAndSaveToAuthenticationProvider(String token, String userUuid) throws IdentityClientException;

    CreateUserResult createGuestUser(User user);

    VerificationResult verifyUserAccount(String userUuid, String code);

}
