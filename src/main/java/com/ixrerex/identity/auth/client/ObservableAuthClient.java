package com.ixrerex.identity.auth.client;

/**
 * A client that tells registered observers about logins and logouts.
 */
public interface ObservableAuthClient {

    /**
     * @return true when the observer was not registered before
     */
    boolean register(AuthClientObserver observer);

    /**
     * @return true when the observer was registered
     */
    boolean unregister(AuthClientObserver observer);

    interface AuthClientObserver {

        void onLogin(AuthenticationResult authenticationResult);

        void onLogout();
    }
}
