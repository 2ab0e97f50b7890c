/*
 * Declares the operations a client performs against the identity service: getting tokens from a
 * password or a refresh token, checking an access token against a resource, registering and
 * verifying users, resetting passwords, and looking up or updating users. Calls that act on stored
 * users take the caller's access token as their last argument. IdentityClientException is
 * unchecked, so the throws clauses document failures without forcing callers to catch them.
 */
package com.ixrerex.identity.auth.client;

import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;

import java.util.Map;

public interface IdentityAuthOperations {

    AuthenticationResult authenticateWithUsernameAndPassword(String username, String password, boolean asApplication) throws IdentityClientException;

    AuthenticationResult authenticateWithRefreshToken(String refreshToken) throws IdentityClientException;

    AuthorizationResult authorize(String accessToken, String resource) throws IdentityClientException;

    // register a new user
    CreateUserResult createUser(User newUser, String accessToken) throws IdentityClientException;

    // verify a registered user account by its verification code
    VerificationResult verifyUserAccount(String email, String verificationCode);

    @Deprecated
    void forgotPassword(String emailOrUsername) throws IdentityClientException;

    void resetPassword(String username, String newPassword, String resetPasswordCode) throws IdentityClientException;

    User findByEmail(String email, String accessToken) throws IdentityClientException;

    User findByUsername(String username, String accessToken) throws IdentityClientException;

    User getUserByUuid(String uuid, String accessToken) throws IdentityClientException;

    User updateUserInfo(String uuid, Map<String,String> info, String accessToken) throws IdentityClientException;
}
