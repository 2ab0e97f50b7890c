/*
 * Shifts an authentication's validity window so it starts at the current UTC time and keeps its
 * original length in whole minutes. An authentication that lacks either a created time or an
 * expiry time is left unchanged.
 */
package com.ixrerex.identity.auth.client.impl;

import com.ixrerex.identity.auth.client.Authentication;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;

public class AuthenticationDateUpdater {

    public void updateAuthenticationDates(Authentication authentication) {
        if (authentication.hasCreatedAt() && authentication.hasExpiredAt()) {
            DateTime now = DateTime.now(DateTimeZone.UTC);
            Minutes difference = Minutes.minutesBetween(authentication.getCreatedAt(), authentication.getExpiresAt());
            DateTime expiresAt = now.plus(difference);
            authentication.setCreatedAt(now);
            authentication.setExpiresAt(expiresAt);
        }
    }

}
