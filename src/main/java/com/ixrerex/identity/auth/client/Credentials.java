/*
 * Pairs a username with a password. Both are set only in the constructor and there are no setters,
 * so an instance keeps its values after creation.
 */
package com.ixrerex.identity.auth.client;

public class Credentials {

    private String username;
    private String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Credentials that = (Credentials) o;

        // Equality needs both fields to match, with two nulls counting as equal. hashCode combines
        // the same fields as 31 * username hash + password hash.
        if (password != null ? !password.equals(that.password) : that.password != null) return false;
        return !(username != null ? !username.equals(that.username) : that.username != null);

    }

    @Override
    public int hashCode() {
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }
}
