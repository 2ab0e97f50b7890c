/*
 * Lists the error codes the identity service can report, ties each one to the string code it
 * arrives with, and looks constants up from that string.
 */
package com.ixrerex.identity.auth.client;

public enum IdentityAuthErrorCode {
    USER_NOT_FOUND("1000"), USER_ALREADY_EXISTS("7000"), TOKEN_INVALID("2000"), INSUFFICIENT_RIGHTS("2001"), SERVER_ERROR("3000"),
    USER_VALIDATION_ERROR("4000"), AUTHENTICATION_VALIDATION_ERROR("4001"), AUTHORIZATION_VALIDATION_ERROR("4002"),
    URL_QUERY_ERROR("6000"), AUTHENTICATION_INVALID_CREDENTIALS("5001"), AUTHENTICATION_INVALID_TENANT("5002"), AUTHENTICATION_PASSWORD_CHANGE_REQUIRED("5003"),
    AUTHENTICATION_INACTIVE_ACCOUNT("5004"), AUTHENTICATION_UNVERIFIED_ACCOUNT("5005");

    private String code;

    private IdentityAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans the constants in declaration order and matches case-insensitively. An unknown code, or
     * null, returns null, because equalsIgnoreCase(null) is false.
     */
    public static IdentityAuthErrorCode getErrorCode(String code) {
        for (IdentityAuthErrorCode identityAuthErrorCode : IdentityAuthErrorCode.values()) {
            if (identityAuthErrorCode.code != null && identityAuthErrorCode.code.equalsIgnoreCase(code))
                return identityAuthErrorCode;
        }
        return null;
    }

}
