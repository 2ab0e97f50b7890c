/*
 * Keeps the current Authentication in memory and persists its fields as strings in
 * SecuredPreferences under fixed keys. provideAuthentication returns the cached object, loading it
 * from storage on first use; saveAuthentication replaces the cache and writes every field.
 * clearAuthentication drops the cache and removes every key, so the next provideAuthentication
 * reloads from the now empty storage. Timestamps are written with toString and read back with
 * Joda's ISO date-time parser.
 */
package com.ixrerex.android.identity.auth.client.impl;

import android.content.Context;

import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * An {@link com.ixrerex.identity.auth.client.AuthenticationProvider} that uses a secure SharedPreferences file to store
 * authentication data.
 */
public class SharedPreferencesAuthenticationProvider implements AuthenticationProvider {
    /**
     * These key names locate values already persisted on the device; renaming one leaves its
     * stored value unreachable, and it then reads as null.
     */
    private static final String UUID_KEY = "USER_UUID";
    private static final String TOKEN_KEY = "TOKEN";
    private static final String CREATED_KEY = "CREATED_AT";
    private static final String EXPIRES_KEY = "EXPIRES_IN";
    private static final String REFRESH_TOKEN_KEY = "REFRESH_TOKEN";
    private static final String REFRESH_TOKEN_KEY_EXPIRES_AT = "REFRESH_TOKEN_KEY_EXPIRES_AT";

    private SecuredPreferences sharedPreferences;

    /**
     * In-memory copy of the last loaded or saved authentication; null means storage is read on the
     * next provideAuthentication.
     */
    private Authentication authentication;

    public SharedPreferencesAuthenticationProvider(Context context) {
        sharedPreferences = new SecuredPreferences(context);
    }

    @Override
    public Authentication provideAuthentication() throws IdentityAuthenticationException {
        // Writes made through another instance never refresh this cache, so each instance sees
        // storage as of its first load or its own last save.
        if (authentication != null) {
            return authentication;
        }
        authentication = getSharedPrefsAuthentication();
        return authentication;
    }

    @Override
    public void saveAuthentication(Authentication authentication) throws IdentityAuthenticationException {
        this.authentication = authentication;
        SecuredPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(UUID_KEY, authentication.getUserUuid());
        editor.putString(TOKEN_KEY, authentication.getToken());
        // getCreatedAt and getExpiresAt must be non-null because toString is called on them, and
        // their text must parse with ISODateTimeFormat.dateTime() when read back.
        editor.putString(CREATED_KEY, authentication.getCreatedAt().toString());
        editor.putString(EXPIRES_KEY, authentication.getExpiresAt().toString());
        editor.putString(REFRESH_TOKEN_KEY, authentication.getRefreshToken());
        if (authentication.getRefreshTokenExpiresAt() != null) {
            editor.putString(REFRESH_TOKEN_KEY_EXPIRES_AT, authentication.getRefreshTokenExpiresAt().toString());
        } else {
            // Removing the key when there is no refresh expiry stops an expiry saved earlier from
            // being reloaded alongside the new token.
            editor.remove(REFRESH_TOKEN_KEY_EXPIRES_AT);
        }
        editor.apply();
    }

    @Override
    public void clearAuthentication() throws IdentityAuthenticationException {
        authentication = null;
        SecuredPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(UUID_KEY);
        editor.remove(TOKEN_KEY);
        editor.remove(CREATED_KEY);
        editor.remove(EXPIRES_KEY);
        editor.remove(REFRESH_TOKEN_KEY);
        editor.remove(REFRESH_TOKEN_KEY_EXPIRES_AT);
        editor.apply();
    }

    private Authentication getSharedPrefsAuthentication() {
        DateTimeFormatter dtf = ISODateTimeFormat.dateTime();
        String uuid = sharedPreferences.getString(UUID_KEY, null);
        String token = sharedPreferences.getString(TOKEN_KEY, null);
        String created = sharedPreferences.getString(CREATED_KEY, null);
        String expires = sharedPreferences.getString(EXPIRES_KEY, null);
        String refreshToken = sharedPreferences.getString(REFRESH_TOKEN_KEY, null);
        String refreshTokenExpiresAt = sharedPreferences.getString(REFRESH_TOKEN_KEY_EXPIRES_AT, null);

        // Nothing stored still yields an Authentication rather than null: every field is then
        // null, and provideAuthentication caches that empty object.
        Authentication auth = new Authentication();
        auth.setUserUuid(uuid);
        auth.setToken(token);
        auth.setCreatedAt(created == null ? null : dtf.parseDateTime(created));
        auth.setExpiresAt(expires == null ? null : dtf.parseDateTime(expires));
        auth.setRefreshToken(refreshToken);
        auth.setRefreshTokenExpiresAt(refreshTokenExpiresAt == null ? null : dtf.parseDateTime(refreshTokenExpiresAt));
        return auth;
    }

}
