/*
 * Describes one failed check on an input field: the field name, a message code, a default message
 * and the rejected value as a string. Fields are set only by the four-argument constructor and are
 * never changed afterwards, while the no-argument constructor leaves all four null. Equality,
 * hashing and the string form all cover every field.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;

public class ValidationError implements Serializable {
    private static final long serialVersionUID = 1L;
    private String field;
    private String messageCode;
    private String defaultMessage;
    private String value;

    public ValidationError() {
    }

    public ValidationError(String field, String messageCode, String defaultMessage, String value) {
        this.field = field;
        this.messageCode = messageCode;
        this.defaultMessage = defaultMessage;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ValidationError that = (ValidationError) o;

        // Each field is compared null-safely: two nulls match, but a null against a value does
        // not.
        if (defaultMessage != null ? !defaultMessage.equals(that.defaultMessage) : that.defaultMessage != null)
            return false;
        if (field != null ? !field.equals(that.field) : that.field != null) return false;
        if (messageCode != null ? !messageCode.equals(that.messageCode) : that.messageCode != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds field, messageCode, defaultMessage and value in that order, using multiplier 31
        // and 0 for null. For example, field "a" (hash 97) with the rest null gives 97 × 31³ =
        // 2,889,727.
        int result = field != null ? field.hashCode() : 0;
        result = 31 * result + (messageCode != null ? messageCode.hashCode() : 0);
        result = 31 * result + (defaultMessage != null ? defaultMessage.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ValidationError{" +
                "field='" + field + '\'' +
                ", messageCode='" + messageCode + '\'' +
                ", defaultMessage='" + defaultMessage + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
