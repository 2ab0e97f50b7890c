/*
 * Holds an error payload from the server: an error code, a message code and a default message. The
 * fields have no setters, so values arrive only through Gson mapping the @Expose fields.
 */
package com.ixrerex.android.silkair.rest;

import com.google.gson.annotations.Expose;

public class ServerError {

    @Expose
    private String errorCode;

    @Expose
    private String messageCode;

    @Expose
    private String defaultMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

}
