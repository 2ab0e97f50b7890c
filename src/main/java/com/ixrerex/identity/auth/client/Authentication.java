/*
 * Holds a user's session tokens together with their creation and expiry times, and decides whether
 * the access and refresh tokens can still be used. Both validity checks compare the expiry against
 * the current UTC time plus a one-minute buffer, so a token is treated as expired shortly before
 * its real expiry. Equality and hashing rest on the user UUID, the token and the refresh token
 * alone.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Authentication implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userUuid;
    private String token;
    private DateTime createdAt;
    private DateTime expiresAt;
    private String refreshToken;
    private DateTime refreshTokenExpiresAt;
    private Map<String, String> properties;

    /**
     * Safety margin, in minutes, added to the current time in both validity checks.
     */
    private static final int EXPIRE_BUFFER_TIME_IN_MINUTES = 1;

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public DateTime getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(DateTime expiresAt) {
        this.expiresAt = expiresAt;
    }

    public DateTime getRefreshTokenExpiresAt() {
        return refreshTokenExpiresAt;
    }

    public void setRefreshTokenExpiresAt(DateTime refreshTokenExpiresAt) {
        this.refreshTokenExpiresAt = refreshTokenExpiresAt;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean hasToken() {
        return this.token != null;
    }

    public boolean hasRefreshToken(){
        return this.refreshToken != null;
    }

    public boolean hasRefreshTokenExpiryDate() {
        return this.refreshTokenExpiresAt != null;
    }

    public boolean hasExpiredAt() {
        return this.expiresAt != null;
    }

    public boolean hasCreatedAt() {
        return this.createdAt != null;
    }

    /**
     * Needs a token, a creation time and an expiry time; createdAt must be present but is never
     * compared. Example: with expiresAt at 12:00:30 UTC and now at 11:59:45, now plus one minute
     * is 12:00:45, which is not before expiry, so the token counts as invalid.
     */
    public boolean isAuthenticationTokenStillValid(){
        return hasToken() &&
                hasCreatedAt() &&
                hasExpiredAt() &&
                this.expiresAt != null &&
                buildExpectedExpirationTime().isBefore(expiresAt);
    }

    private DateTime buildExpectedExpirationTime(){
        // Joda's isBefore compares instants, so taking the current time in UTC gives the same
        // answer whatever zone the stored expiry times carry.
        return new DateTime(DateTimeZone.UTC).plusMinutes(EXPIRE_BUFFER_TIME_IN_MINUTES);
    }

    /**
     * A missing refresh token means invalid, and a refresh token without an expiry date is treated
     * as never expiring. Otherwise the same one-minute buffer applies.
     */
    public boolean isRefreshTokenStillValid(){
        if (!hasRefreshToken())
            return false;
        if (!hasRefreshTokenExpiryDate())
            return true;
        return buildExpectedExpirationTime().isBefore(refreshTokenExpiresAt);
    }
    
    @Override
    public String toString() {
        return "Authentication [userUuid=" + userUuid + ", token=" + token + ", createdAt=" + createdAt + ", expiresAt=" + expiresAt + ", refreshToken=" + refreshToken +
                ", refreshTokenExpiresAt=" + refreshTokenExpiresAt +
                ']';
    }

    /**
     * Creation time, expiry times and properties are ignored, so two objects with the same UUID
     * and tokens but different expiries are equal. hashCode below uses the same three fields to
     * stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Authentication that = (Authentication) o;

        if (refreshToken != null ? !refreshToken.equals(that.refreshToken) : that.refreshToken != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (userUuid != null ? !userUuid.equals(that.userUuid) : that.userUuid != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = userUuid != null ? userUuid.hashCode() : 0;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (refreshToken != null ? refreshToken.hashCode() : 0);
        return result;
    }
}
