/*
 * Saves, clears and reads back a subscription user ID and password under two fixed keys in
 * SecuredPreferences. store and clear change both keys in one editor before a single apply, so the
 * pair is written or removed together. get returns the pair as CalendarCredentials, with null for
 * any key that is not present.
 */
package com.ixrerex.android.calendarsync.internal.perfs;

import com.ixrerex.android.calendarsync.internal.model.CalendarCredentials;
import com.ixrerex.android.identity.auth.client.impl.SecuredPreferences;

/**
 * Encrypted shared preferences storage implementation for save/retrieve subscription credentials
 */
public final class CalendarStorage {

    private static final String PASS_KEY = "calendar_user_auth";
    private static final String USER_KEY = "calendar_userid";

    private final SecuredPreferences securedPreferences;

    public CalendarStorage(final SecuredPreferences securedPreferences) {
        this.securedPreferences = securedPreferences;
    }

    public final void store(final String userId, final String password) {
        securedPreferences.edit()
                .putString(USER_KEY, userId)
                .putString(PASS_KEY, password)
                .apply();
    }

    public final void clear() {
        securedPreferences.edit().remove(USER_KEY).remove(PASS_KEY).apply();
    }

    /**
     * No check for absence is made: before any store() or after clear(), both fields come back
     * null.
     */
    public final CalendarCredentials get() {
        final String userid = securedPreferences.getString(USER_KEY, null);
        final String pass = securedPreferences.getString(PASS_KEY, null);
        return new CalendarCredentials(userid, pass);
    }
}
