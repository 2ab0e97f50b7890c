/*
 * Exposes an AndroidIdentityAuthClient to RxJava: configuration and observer methods forward
 * straight to the wrapped client, while the request-style operations are wrapped as Observables by
 * createOperationObservable. Those Observables are cold and do not switch threads, so the blocking
 * client call runs on whichever thread subscribes, once per subscription, and emits its single
 * result or its error. Operations with no return value emit one null item before completing. The
 * wrapped client is the only state and is the same object the caller passed in.
 */
package com.ixrerex.android.identity.auth.client.impl;

import android.support.annotation.WorkerThread;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.AuthenticationResult;
import com.ixrerex.identity.auth.client.CreateUserResult;
import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;
import com.ixrerex.identity.auth.client.IdentityAuthOperations;
import com.ixrerex.identity.auth.client.ObservableAuthClient;
import com.ixrerex.identity.auth.client.User;
import com.ixrerex.identity.auth.client.VerificationResult;

import rx.Observable;
import rx.Subscriber;

public class RxAndroidIdentityAuthClient {

    /**
     * Every setter here changes this client object, so the change is visible to any other code
     * holding the same AndroidIdentityAuthClient.
     */
    private final AndroidIdentityAuthClient client;

    public RxAndroidIdentityAuthClient(AndroidIdentityAuthClient client) {
        this.client = client;
    }

    public boolean register(ObservableAuthClient.AuthClientObserver observer) {
        return client.register(observer);
    }

    public void setAuthenticationProvider(AuthenticationProvider authenticationProvider) {
        client.setAuthenticationProvider(authenticationProvider);
    }

    public Authentication retrieveCurrentAuthentication() {
        return client.retrieveCurrentAuthentication();
    }

    public boolean unregister(ObservableAuthClient.AuthClientObserver observer) {
        return client.unregister(observer);
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<Void> authorizeTokenAndSaveToAuthenticationProvider(final String token, final String scope) {
        // Nothing is sent when this method returns; the token is authorised and saved only when
        // the Observable is subscribed, on the subscribing thread.
        return createOperationObservable(new OperationHolder<Void>() {
            @Override
            public Void get() throws Throwable {
                client.authorizeTokenAndSaveToAuthenticationProvider(token, scope);
                // A Void Observable still needs an item to signal success, so null is emitted
                // before completion.
                return null;
            }
        });
    }

    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        client.setCredentialsProvider(credentialsProvider);
    }

    public AuthenticationProvider getAuthenticationProvider() {
        return client.getAuthenticationProvider();
    }

    public void setFixedCredentials(Credentials credentials) {
        client.setFixedCredentials(credentials);
    }

    public void setAllowUseOfRefreshToken(boolean allowUseOfRefreshToken) {
        client.setAllowUseOfRefreshToken(allowUseOfRefreshToken);
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    @Deprecated
    public Observable<Void> forgotPassword(final String username) {
        return createOperationObservable(new OperationHolder<Void>() {
            @Override
            public Void get() throws Throwable {
                client.forgotPassword(username);
                return null;
            }
        });
    }

    public Observable<CreateUserResult> createGuestUser(final User guestUser) {
        // As with the other operations, the guest user is created only at subscription, and again
        // on each further subscription.
        return createOperationObservable(new OperationHolder<CreateUserResult>() {
            @Override
            public CreateUserResult get() throws Throwable {
                return client.createGuestUser(guestUser);
            }
        });
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<AuthenticationResult> login(final String username, final String password) {
        // Subscribing twice sends the login request twice; a caller that wants one request must
        // share or cache the Observable.
        return createOperationObservable(new OperationHolder<AuthenticationResult>() {
            @Override
            public AuthenticationResult get() throws Throwable {
                return client.login(username, password);
            }
        });
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<VerificationResult> verifyUserAccount(final String userUuid, final String verificationCode) {
        return createOperationObservable(new OperationHolder<VerificationResult>() {
            @Override
            public VerificationResult get() throws Throwable {
                return client.verifyUserAccount(userUuid, verificationCode);
            }
        });
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<CredentialsProvider> getCredentialsProvider() {
        // The provider is read when the Observable is subscribed, not when this method is called,
        // so a setCredentialsProvider made in between decides what is emitted.
        return createOperationObservable(new OperationHolder<CredentialsProvider>() {
            @Override
            public CredentialsProvider get() throws Throwable {
                return client.getCredentialsProvider();
            }
        });
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<Void> logout() {
        // Creating this Observable without subscribing to it never logs out.
        return createOperationObservable(new OperationHolder<Void>() {
            @Override
            public Void get() throws Throwable {
                client.logout();
                return null;
            }
        });
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<AuthenticationResult> refreshAuthentication(final String refreshToken) {
        return createOperationObservable(new OperationHolder<AuthenticationResult>() {
            @Override
            public AuthenticationResult get() throws Throwable {
                return client.refreshAuthentication(refreshToken);
            }
        });
    }

    public Observable<IdentityAuthOperations> getIdentityAuthOperations() {
        return createOperationObservable(new OperationHolder<IdentityAuthOperations>() {
            @Override
            public IdentityAuthOperations get() throws Throwable {
                return client.getIdentityAuthOperations();
            }
        });
    }

    public void setIdentityAuthOperations(IdentityAuthOperations identityAuthOperations) {
        client.setIdentityAuthOperations(identityAuthOperations);
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<User> getAuthenticatedUser() {
        return createOperationObservable(new OperationHolder<User>() {
            @Override
            public User get() throws Throwable {
                return client.getAuthenticatedUser();
            }
        });
    }

    /**
     * Call from a non-ui thread !!!!
     */
    @WorkerThread
    public Observable<Void> resetPassword(final String username, final String newPassword, final String
            passwordResetCode) {
        return createOperationObservable(new OperationHolder<Void>() {
            @Override
            public Void get() throws Throwable {
                client.resetPassword(username, newPassword, passwordResetCode);
                return null;
            }
        });
    }

    /**
     * Lets a deferred operation throw any Throwable, checked or not, so createOperationObservable
     * can route it to onError instead of each anonymous class handling it.
     */
    private interface OperationHolder<T> {
        T get() throws Throwable;
    }

    private <T> Observable<T> createOperationObservable(final OperationHolder<T> operationHolder) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    // The operation runs even if the subscriber has already unsubscribed; the
                    // checks below only decide whether its outcome is delivered.
                    T result = operationHolder.get();
                    // Delivering onNext and onCompleted only to a live subscriber means a result
                    // that arrives after unsubscription is dropped without notice.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }
                } catch (Throwable e) {
                    // Failures follow the same rule: an error after unsubscription is discarded
                    // rather than reported.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                }
            }
        });
    }
}
