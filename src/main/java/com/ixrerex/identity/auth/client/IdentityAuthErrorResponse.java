/*
 * Carries an error reported by the identity service: an error code, a message code with a default
 * message, and an optional list of field-level validation errors. Values are set only through the
 * constructor and read through getters, and the no-argument constructor leaves every field null.
 * Equality, hashing and the string form use only the first three fields, so two responses that
 * differ only in their validation errors compare equal.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;
import java.util.List;

public class IdentityAuthErrorResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private IdentityAuthErrorCode errorCode;
    private String messageCode;
    private String defaultMessage;
    /**
     * May be null; the constructor stores the given list and the getter returns that same
     * reference.
     */
    private List<ValidationError> validationErrors;

    public IdentityAuthErrorResponse() {
    }

    public IdentityAuthErrorResponse(IdentityAuthErrorCode errorCode, String messageCode, String defaultMessage,
            List<ValidationError> validationErrors) {
        this.errorCode = errorCode;
        this.messageCode = messageCode;
        this.defaultMessage = defaultMessage;
        this.validationErrors = validationErrors;
    }

    public IdentityAuthErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public List<ValidationError> getValidationErrors() {
        return validationErrors;
    }

    @Override
    public String toString() {
        return "AuthenticationError [errorCode=" + errorCode + ", messageCode=" + messageCode
                + ", defaultMessage=" + defaultMessage + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdentityAuthErrorResponse that = (IdentityAuthErrorResponse) o;

        if (defaultMessage != null ? !defaultMessage.equals(that.defaultMessage) : that.defaultMessage != null)
            return false;
        // The error code is compared by reference with != rather than with equals, unlike the two
        // string fields.
        if (errorCode != that.errorCode) return false;
        if (messageCode != null ? !messageCode.equals(that.messageCode) : that.messageCode != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines errorCode, messageCode and defaultMessage in that order, counting null as 0,
        // which matches the fields that equals checks.
        int result = errorCode != null ? errorCode.hashCode() : 0;
        result = 31 * result + (messageCode != null ? messageCode.hashCode() : 0);
        result = 31 * result + (defaultMessage != null ? defaultMessage.hashCode() : 0);
        return result;
    }
}
