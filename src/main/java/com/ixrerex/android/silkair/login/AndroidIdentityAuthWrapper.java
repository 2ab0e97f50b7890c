/*
 * Subclasses the identity auth client so that every overridden operation is synchronized on the
 * wrapper instance and otherwise delegates to the parent. As a result, login, token refresh,
 * logout, password, token authorization and user calls made on one wrapper from different threads
 * run one at a time. Methods that are not overridden keep the parent's behaviour without this
 * lock. retrieveCurrentAuthentication also changes the error path: any exception from the parent
 * is sent to Crashlytics and replaced by an IdentityAuthenticationException with a fixed message.
 */
package com.ixrerex.android.silkair.login;

import com.crashlytics.android.Crashlytics;
import com.ixrerex.android.identity.auth.client.impl.AndroidIdentityAuthClient;
import com.ixrerex.android.identity.auth.client.network.IasRetrofitFactory;
import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationResult;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.VerificationResult;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;
import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;

public class AndroidIdentityAuthWrapper extends AndroidIdentityAuthClient {

    public AndroidIdentityAuthWrapper(IasRetrofitFactory mttRetrofitFactory) {
        super(mttRetrofitFactory);
    }

    @Override
    public synchronized AuthenticationResult login(String username, String password) {
        return super.login(username, password);
    }

    @Override
    public synchronized AuthenticationResult refreshAuthentication(String authToken) throws IdentityClientException {
        return super.refreshAuthentication(authToken);
    }

    /**
     * The auth variable starts as null but is only returned after the parent call succeeds, since
     * every failure path throws.
     */
    @Override
    public synchronized Authentication retrieveCurrentAuthentication() {
        Authentication auth = null;
        try {
            auth = super.retrieveCurrentAuthentication();
        } catch (Exception e) {
            Crashlytics.logException(e);
            // The caught exception is logged but not chained as a cause, so callers see only this
            // exception type and its fixed message.
            throw new IdentityAuthenticationException("Retrieving current authentication failed");
        }
        return auth;
    }

    @Override
    public synchronized void logout() {
        super.logout();
    }

    @Override
    public synchronized void forgotPassword(String username) {
        super.forgotPassword(username);
    }

    @Override
    public synchronized void resetPassword(String username, String password, String passwordResetCode) {
        super.resetPassword(username, password, passwordResetCode);
    }

    @Override
    public synchronized void authorizeTokenAndSaveToAuthenticationProvider(String authToken, String scope) {
        // Holding the lock here keeps token authorization from interleaving with a login or logout
        // on the same wrapper.
        super.authorizeTokenAndSaveToAuthenticationProvider(authToken, scope);
    }

    @Override
    public synchronized User getAuthenticatedUser() {
        return super.getAuthenticatedUser();
    }

    @Override
    public synchronized CreateUserResult createGuestUser(User newGuestUser) {
        return super.createGuestUser(newGuestUser);
    }

    @Override
    public synchronized VerificationResult verifyUserAccount(String userUuid, String code) {
        return super.verifyUserAccount(userUuid, code);
    }
}
