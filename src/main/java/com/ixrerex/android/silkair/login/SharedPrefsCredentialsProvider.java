/*
 * Stores one username and password pair under two fixed keys in SecuredPreferences and reads it
 * back. Saving null clears both keys, and a read returns Credentials only when a username is
 * present. All three methods synchronize on this object, so calls on one instance do not run at
 * the same time.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;
import com.ixrerex.identity.auth.client.Credentials;
import com.ixrerex.identity.auth.client.CredentialsProvider;

/**
 * Keeps the member's username and password in SecuredPreferences, as
 * SharedPrefsAuthenticationProvider keeps the tokens.
 */
public class SharedPrefsCredentialsProvider implements CredentialsProvider {

    /**
     * Renaming either key leaves pairs saved under the old name unreadable.
     */
    private static final String USERNAME_KEY = "CREDENTIALS_USERNAME";
    private static final String PASSWORD_KEY = "CREDENTIALS_PASSWORD";

    private final SecuredPreferences securePrefs;

    public SharedPrefsCredentialsProvider(Context context) {
        securePrefs = new SecuredPreferences(context);
    }

    /**
     * Null when no username is stored.
     */
    @Override
    public synchronized Credentials provideCredentials() {
        String username = securePrefs.getString(USERNAME_KEY, null);
        // The password is read separately and is null when only the username is stored.
        return username == null ? null : new Credentials(username, securePrefs.getString(PASSWORD_KEY, null));
    }

    /**
     * Null credentials clear the stored ones.
     */
    @Override
    public synchronized void saveCredentials(Credentials credentials) {
        if (credentials == null) {
            clearCredentials();
            return;
        }
        securePrefs.edit()
                .putString(USERNAME_KEY, credentials.getUsername())
                .putString(PASSWORD_KEY, credentials.getPassword())
                .apply();
    }

    @Override
    public synchronized void clearCredentials() {
        securePrefs.edit()
                .remove(USERNAME_KEY)
                .remove(PASSWORD_KEY)
                .apply();
    }
}
