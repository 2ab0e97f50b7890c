/*
 * Builds a User by setting fields on one User instance step by step and handing that same instance
 * out from build(). Every setter method returns the builder so that calls can be chained. The four
 * type methods each overwrite the type, so the last one called wins.
 */
package com.ixrerex.identity.auth.client;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class UserBuilder {
    /**
     * Created once per builder. build() returns this object itself, so setter calls made after
     * build() still change the returned User, and repeated build() calls return the same object.
     */
    private User user = new User();

    public UserBuilder() {
        // New users start out active unless active(false) is called.
        user.setActive(true);
    }

    public UserBuilder uuid(String uuid) {
        user.setUuid(uuid);
        return this;
    }

    public UserBuilder email(String email) {
        user.setEmail(email);
        return this;
    }

    public UserBuilder username(String username) {
        user.setUsername(username);
        return this;
    }

    public UserBuilder password(String password) {
        user.setPassword(password);
        return this;
    }

    public UserBuilder active(boolean active) {
        user.setActive(active);
        return this;
    }

    public UserBuilder verified(boolean verified) {
        user.setVerified(verified);
        return this;
    }

    public UserBuilder createdAt(DateTime createAt) {
        user.setCreatedAt(createAt);
        return this;
    }

    public UserBuilder verificationCode(String verificationCode) {
        user.setVerificationCode(verificationCode);
        return this;
    }

    public UserBuilder scopes(List<String> scopes) {
        user.setScopes(scopes);
        return this;
    }

    public UserBuilder info(Map<String, String> info) {
        user.setInfo(info);
        return this;
    }

    public UserBuilder guestUser() {
        user.setType(UserType.GUEST);
        return this;
    }

    public UserBuilder applicationUser() {
        user.setType(UserType.APPLICATION);
        return this;
    }

    public UserBuilder platformUser() {
        user.setType(UserType.PLATFORM);
        return this;
    }

    public UserBuilder systemUser() {
        user.setType(UserType.SYSTEM);
        return this;
    }

    public User build() {
        return user;
    }
}
