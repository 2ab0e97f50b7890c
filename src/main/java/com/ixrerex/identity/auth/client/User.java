/*
 * A plain serializable bean: each field has a getter and a setter that store and return it as
 * given, with no checks. toString is the only member with any logic.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * A user of the identity service, as sent to and read from its /users endpoints. type travels as
 * its lower-case value ("guest"), createdAt as ISO-8601 text.
 */
public class User implements Serializable {

    /**
     * Java serialization compares this value when reading back, and a mismatch makes the read
     * fail.
     */
    private static final long serialVersionUID = 1L;

    private String uuid;
    private String email;
    private String username;
    /**
     * Kept in plain text in memory and in serialized form.
     */
    private String password;
    private boolean active;
    private boolean verified;
    private DateTime createdAt;
    private String verificationCode;
    /**
     * Stored by reference: the getter returns the same list, so changes made by a caller show up
     * here.
     */
    private List<String> scopes;
    /**
     * Held by reference in the same way as scopes.
     */
    private Map<String, String> info;
    /**
     * Null until set, and toString prints it as null.
     */
    private UserType type;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public DateTime getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(DateTime createdAt) {
        this.createdAt = createdAt;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public List<String> getScopes() {
        return scopes;
    }

    public void setScopes(List<String> scopes) {
        this.scopes = scopes;
    }

    public Map<String, String> getInfo() {
        return info;
    }

    public void setInfo(Map<String, String> info) {
        this.info = info;
    }

    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }

    /**
     * Leaves the password out, so a logged user never shows it.
     */
    @Override
    public String toString() {
        // Besides the password, this text also leaves out createdAt, verificationCode, scopes and
        // info.
        return "User [uuid=" + uuid + ", username=" + username + ", email=" + email + ", type=" + type
                + ", active=" + active + ", verified=" + verified + "]";
    }
}
