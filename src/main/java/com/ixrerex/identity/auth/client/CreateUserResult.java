/*
 * Holds the UUID returned when a user is created, as by createGuestUser, and bases equality on
 * that UUID alone.
 */
package com.ixrerex.identity.auth.client;

public class CreateUserResult {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        CreateUserResult that = (CreateUserResult) obj;

        return !(uuid != null ? !uuid.equals(that.uuid) : that.uuid != null);
    }

    @Override
    public int hashCode() {
        // A null UUID hashes to 0; otherwise the result is the string hash times 31.
        return (uuid != null ? uuid.hashCode() : 0) * 31;
    }
}
