/*
 * Manages the client-side session for an identity service. Login, refresh and
 * current-authentication lookups call the remote operations, move the returned dates to start at
 * the current time, and store the result in a pluggable authentication provider, while login
 * credentials go to a pluggable credentials provider. retrieveCurrentAuthentication reuses the
 * stored token while it is valid, then tries the refresh token, then the saved credentials, and
 * logs out if the last attempt fails. A failed login and logout clear both providers and notify
 * registered observers, and a successful username/password login notifies them too. Both providers
 * start as NoCredentialsProvider and NoAuthenticationProvider until a setter replaces them.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.AuthenticationResult;
import com.ixrerex.identity.auth.client.AuthorizationResult;
import com.ixrerex.identity.auth.client.AuthorizedTokenAuthentication;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.IdentityAuthClient;
import com.ixrerex.identity.auth.client.IdentityAuthOperations;
import com.ixrerex.identity.auth.client.ObservableAuthClient;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.UserType;
import com.ixrerex.identity.auth.client.VerificationResult;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;
import com.ixrerex.identity.auth.client.exceptions.IdentityClientException;

import java.util.HashSet;
import java.util.Set;

public class DefaultIdentityAuthClient implements IdentityAuthClient, ObservableAuthClient {
    private CredentialsProvider credentialsProvider = new NoCredentialsProvider();
    private AuthenticationProvider authenticationProvider = new NoAuthenticationProvider();
    /**
     * Applied to each successful result before it is saved, so the stored expiry counts from the
     * moment the result was received rather than from the server's creation time.
     */
    private AuthenticationDateUpdater authenticationDateUpdater = new AuthenticationDateUpdater();
    /**
     * Passed as the refresh-token flag on every username/password authentication; whether a stored
     * refresh token is used in retrieveCurrentAuthentication depends only on that token's own
     * validity.
     */
    private boolean allowUseOfRefreshToken = true;
    /**
     * A HashSet, so registering the same observer twice has no effect and notification order is
     * not defined.
     */
    private Set<AuthClientObserver> observers = new HashSet<ObservableAuthClient.AuthClientObserver>();

    private IdentityAuthOperations identityAuthOperations;

    /**
     * Takes the operations as given; the public constructors instead build an IdentityAuthTemplate
     * from a factory, a base URL, or a base URL plus tenant id.
     */
    protected DefaultIdentityAuthClient(IdentityAuthOperations identityAuthOperations) {
        this.identityAuthOperations = identityAuthOperations;
    }

    public DefaultIdentityAuthClient(IdentityAuthRestTemplateFactory identityAuthRestTemplateFactory) {
        this.identityAuthOperations = new IdentityAuthTemplate(identityAuthRestTemplateFactory);
    }

    public DefaultIdentityAuthClient(String baseUrl) {
        this.identityAuthOperations = new IdentityAuthTemplate(baseUrl);
    }

    public DefaultIdentityAuthClient(String baseUrl, String tenantId) {
        this.identityAuthOperations = new IdentityAuthTemplate(baseUrl, tenantId);
    }

    @Override
    public boolean register(AuthClientObserver observer) {
        // Null observers are rejected up front; the return value is false when the observer was
        // already registered.
        if (observer == null) {
            throw new NullPointerException();
        }
        return observers.add(observer);
    }

    @Override
    public boolean unregister(AuthClientObserver observer) {
        if (observer == null) {
            throw new NullPointerException();
        }
        // Returns false if the observer was not registered.
        return observers.remove(observer);
    }

    public void setAuthenticationProvider(AuthenticationProvider authenticationProvider) {
        if (this.authenticationProvider != null) {
            this.authenticationProvider = authenticationProvider;
        }
    }

    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        if (authenticationProvider != null) {
            this.credentialsProvider = credentialsProvider;
        }
    }

    /**
     * Replaces whatever credentials provider is set with one holding these credentials, so later
     * re-authentication in retrieveCurrentAuthentication uses them.
     */
    public void setFixedCredentials(Credentials credentials) {
        this.credentialsProvider = new MemoryCredentialsProvider(credentials);
    }

    public void setAllowUseOfRefreshToken(boolean allowUseOfRefreshToken) {
        this.allowUseOfRefreshToken = allowUseOfRefreshToken;
    }

    public void setIdentityAuthOperations(IdentityAuthOperations identityAuthOperations) {
        this.identityAuthOperations = identityAuthOperations;
    }

    public IdentityAuthOperations getIdentityAuthOperations() {
        return identityAuthOperations;
    }

    public CredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public AuthenticationProvider getAuthenticationProvider() {
        return authenticationProvider;
    }

    @Override
    public AuthenticationResult login(String username, String password) {
        AuthenticationResult authenticationResult = this.identityAuthOperations.authenticateWithUsernameAndPassword(username, password, allowUseOfRefreshToken);

        if (authenticationResult.succeed()) {
            // Dates are moved before saving so the stored token's validity window starts now;
            // credentials are saved only after success, which lets retrieveCurrentAuthentication
            // log in again once both tokens have expired.
            authenticationDateUpdater.updateAuthenticationDates(authenticationResult.getAuthentication());
            authenticationProvider.saveAuthentication(authenticationResult.getAuthentication());
            credentialsProvider.saveCredentials(new Credentials(username, password));
            notifyObserversLogin(authenticationResult);
        } else {
            // A failed attempt discards any earlier session: both providers are cleared and
            // observers get onLogout, not onLogin.
            logout();
        }
        return authenticationResult;
    }

    @Override
    public AuthenticationResult refreshAuthentication(String refreshToken) throws IdentityClientException {
        // Unlike login, a successful refresh saves the new authentication but does not touch
        // stored credentials or notify observers.
        AuthenticationResult authenticationResult = this.identityAuthOperations.authenticateWithRefreshToken(refreshToken);
        if (authenticationResult.succeed()) {
            authenticationDateUpdater.updateAuthenticationDates(authenticationResult.getAuthentication());
            authenticationProvider.saveAuthentication(authenticationResult.getAuthentication());
        } else {
            logout();
        }
        return authenticationResult;
    }

    @Override
    public Authentication retrieveCurrentAuthentication() {
        // Fallback order: the stored token if still valid; else the refresh token if one is stored
        // and still valid; else username/password from the credentials provider. Example: the
        // token has expired and the refresh token is valid but the refresh fails, so the saved
        // credentials are tried next.
        Authentication authentication = authenticationProvider.provideAuthentication();
        boolean hasAuthentication = (authentication != null);
        if (!hasAuthentication || !authentication.isAuthenticationTokenStillValid()) {
            AuthenticationResult authenticationResult = null;
            if (hasAuthentication && authentication.isRefreshTokenStillValid()) {
                String refreshToken = authentication.getRefreshToken();
                authenticationResult = this.identityAuthOperations.authenticateWithRefreshToken(refreshToken);
            }
            // A null result here means no refresh was attempted; a failed refresh is not fatal and
            // falls through to the credentials.
            if (authenticationResult == null || !authenticationResult.succeed()) {
                authenticationResult = authenticateWithCredentials();
            }
            // Throws IdentityAuthenticationException after logout if the last attempt failed;
            // otherwise the new authentication has its dates moved and is saved, replacing the
            // stale one.
            validateAndUpdateAuthenticationResult(authenticationResult);
            authentication = authenticationResult.getAuthentication();
        }
        return authentication;
    }

    private AuthenticationResult authenticateWithCredentials() {
        Credentials credentials = credentialsProvider.provideCredentials();
        // Missing credentials end the chain with IdentityAuthenticationException, and no logout
        // happens on this path.
        if (credentials == null) {
            throw new IdentityAuthenticationException("Credentials returned by " + credentialsProvider.getClass() + " cannot be null");
        }
        return this.identityAuthOperations.authenticateWithUsernameAndPassword(credentials.getUsername(), credentials.getPassword(), allowUseOfRefreshToken);
    }

    private void validateAndUpdateAuthenticationResult(AuthenticationResult authenticationResult) {
        if (authenticationResult == null || !authenticationResult.succeed()) {
            logout();
            // The message embeds the result's string form, which reads "null" when no result was
            // produced.
            throw new IdentityAuthenticationException("Retrieving current authentication failed: " + authenticationResult);
        }
        authenticationDateUpdater.updateAuthenticationDates(authenticationResult.getAuthentication());
        authenticationProvider.saveAuthentication(authenticationResult.getAuthentication());
    }

    @Override
    public void logout() {
        // Clears the authentication before the credentials and only then notifies observers, so
        // observers already see an empty session.
        authenticationProvider.clearAuthentication();
        credentialsProvider.clearCredentials();
        notifyObserversLogout();
    }

    @Override
    @Deprecated
    public void forgotPassword(String username) {
        this.identityAuthOperations.forgotPassword(username);
    }

    @Override
    public void resetPassword(String username, String newPassword, String passwordResetCode) {
        this.identityAuthOperations.resetPassword(username, newPassword, passwordResetCode);
    }

    @Override
    public void authorizeTokenAndSaveToAuthenticationProvider(String token, String scope) {
        // Stores a token issued elsewhere after checking it against the scope; a failed check
        // throws and leaves the stored authentication untouched. No dates are moved and no
        // observers are notified.
        AuthorizationResult authorizationResult = identityAuthOperations.authorize(token, scope);
        if (!authorizationResult.succeed()) {
            throw new IdentityAuthenticationException("Authorization failed: " + authorizationResult);
        }
        String userUuid = authorizationResult.getAuthorization().getUserUuid();
        AuthorizedTokenAuthentication authorizedTokenAuthentication = new AuthorizedTokenAuthentication(token, userUuid);
        authenticationProvider.saveAuthentication(authorizedTokenAuthentication);
    }

    @Override
    public User getAuthenticatedUser() {
        // Returns null when no authentication can be obtained; other exceptions from the retrieval
        // or the user lookup still propagate.
        User user = null;
        try {
            Authentication authentication = retrieveCurrentAuthentication();
            user = this.identityAuthOperations.getUserByUuid(authentication.getUserUuid(), authentication.getToken());
        } catch (IdentityAuthenticationException e) {
            // no current user
        }
        return user;
    }

    @Override
    public VerificationResult verifyUserAccount(String userUuid, String verificationCode) {
        return this.identityAuthOperations.verifyUserAccount(userUuid, verificationCode);
    }

    @Override
    public CreateUserResult createGuestUser(User guestUser) {
        // Changes the caller's object to GUEST and passes a null token rather than the stored one.
        guestUser.setType(UserType.GUEST);
        return this.identityAuthOperations.createUser(guestUser, null);
    }

    private void notifyObserversLogin(AuthenticationResult authenticationResult) {
        // Observers run in HashSet iteration order on the calling thread; an exception from one
        // stops the rest from being notified.
        for (AuthClientObserver observer : observers) {
            observer.onLogin(authenticationResult);
        }
    }

    private void notifyObserversLogout() {
        for (AuthClientObserver observer : observers) {
            observer.onLogout();
        }

    }

}
