package com.ixrerex.identity.auth.client.impl.json;

/**
 * Body of POST resetPassword: {"username","newPassword","passwordResetCode"}, the code being the
 * one the service sent to the user.
 */
public class ResetPasswordRequestBody {

    private final String username;
    private final String newPassword;
    private final String passwordResetCode;

    public ResetPasswordRequestBody(String username, String newPassword, String passwordResetCode) {
        this.username = username;
        this.newPassword = newPassword;
        this.passwordResetCode = passwordResetCode;
    }

    public String getUsername() {
        return username;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getPasswordResetCode() {
        return passwordResetCode;
    }
}
