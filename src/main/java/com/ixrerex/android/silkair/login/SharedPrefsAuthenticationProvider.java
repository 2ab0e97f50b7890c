/*
 * Keeps the current Authentication in memory and persists its fields as strings in
 * SecuredPreferences under five fixed keys. provideAuthentication loads from storage only while
 * the in-memory copy is null. saveAuthentication writes and caches a new one, and
 * clearAuthentication removes both. All three are synchronized on the instance, while the
 * rememberMe flag is volatile and only read during a save.
 */
package com.ixrerex.android.silkair.login;

import android.content.Context;

import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;
import com.ixrerex.identity.auth.client.Authentication;
import com.ixrerex.identity.auth.client.AuthenticationProvider;
import com.ixrerex.identity.auth.client.exceptions.IdentityAuthenticationException;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class SharedPrefsAuthenticationProvider implements AuthenticationProvider {

    private static final String UUID_KEY = "USER_UUID";
    private static final String TOKEN_KEY = "TOKEN";
    private static final String CREATED_KEY = "CREATED_AT";
    private static final String EXPIRES_KEY = "EXPIRES_IN";
    private static final String REFRESH_TOKEN_KEY = "REFRESH_TOKEN";

    private SecuredPreferences securePrefs;
    private Authentication authentication;
    /**
     * Defaults to true. A change only affects the next saveAuthentication call, not what is
     * already stored.
     */
    private volatile boolean rememberMe = true;

    public SharedPrefsAuthenticationProvider(Context context) {
        securePrefs = new SecuredPreferences(context);
    }

    @Override
    public synchronized Authentication provideAuthentication() throws IdentityAuthenticationException {
        // The loader always returns a non-null object, even when nothing is stored. After the
        // first call, storage is not read again until clearAuthentication resets the cache. An
        // empty store yields an Authentication whose fields are all null.
        return authentication != null ? authentication : (authentication = getSharedPrefsAuthentication());
    }

    @Override
    public synchronized void saveAuthentication(Authentication authentication) throws IdentityAuthenticationException {
        this.authentication = authentication;
        SecuredPreferences.Editor editor = securePrefs.edit();
        
        editor.putString(UUID_KEY, authentication.getUserUuid());
        editor.putString(TOKEN_KEY, authentication.getToken());
        // createdAt and expiresAt must be non-null because toString is called on them. The stored
        // text is later parsed back with ISODateTimeFormat.dateTime().
        editor.putString(CREATED_KEY, authentication.getCreatedAt().toString());
        editor.putString(EXPIRES_KEY, authentication.getExpiresAt().toString());
        if(rememberMe) {
        	// When rememberMe is false, any stored refresh token is removed instead.
        	editor.putString(REFRESH_TOKEN_KEY, authentication.getRefreshToken());                
        } else {
        	editor.remove(REFRESH_TOKEN_KEY);
        }
        
        editor.apply();
    }

    
    public boolean isRememberMe() {
		return rememberMe;
	}

	public void setRememberMe(boolean remember) {
		this.rememberMe = remember;
	}

	@Override
    public synchronized void clearAuthentication() throws IdentityAuthenticationException {
        // Unlike saveAuthentication, this removes the refresh token whatever rememberMe is set to.
        authentication = null;
        SecuredPreferences.Editor editor = securePrefs.edit();
        editor.remove(UUID_KEY);
        editor.remove(TOKEN_KEY);
        editor.remove(CREATED_KEY);
        editor.remove(EXPIRES_KEY);
        editor.remove(REFRESH_TOKEN_KEY);
        editor.apply();
    }

    /**
     * Get authentication object from the secured preferences
     * @return Authentication object
     */
    private Authentication getSharedPrefsAuthentication() {
        DateTimeFormatter dtf = ISODateTimeFormat.dateTime();
        String uuid = securePrefs.getString(UUID_KEY, null);
        String token = securePrefs.getString(TOKEN_KEY, null);
        String created = securePrefs.getString(CREATED_KEY, null);
        String expires = securePrefs.getString(EXPIRES_KEY, null);
        String refreshToken = securePrefs.getString(REFRESH_TOKEN_KEY, null);

        Authentication auth = new Authentication();
        auth.setUserUuid(uuid);
        auth.setToken(token);
        // A stored value that does not match the ISO date-time format makes parseDateTime throw an
        // IllegalArgumentException.
        auth.setCreatedAt(created == null ? null : dtf.parseDateTime(created));
        auth.setExpiresAt(expires == null ? null : dtf.parseDateTime(expires));
        auth.setRefreshToken(refreshToken);
        return auth;
    }

}
