/*
 * Lists the user kinds, each paired with a lowercase string that toString returns and getUserType
 * maps back case-insensitively.
 */
package com.ixrerex.identity.auth.client;

public enum UserType {
    PLATFORM("platform"),
    SYSTEM("system"),
    APPLICATION("application"),
    GUEST("guest");

    private String value;

    UserType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static UserType getUserType(String type) {
        for (UserType userType : values()) {
            if (userType.value.equalsIgnoreCase(type)) {
                return userType;
            }
        }
        // Reached when nothing matches, including a null argument; for example "Guest" gives GUEST
        // but "admin" gives null.
        return null;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
