package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

/**
 * An error status from the identity service, with its parsed error body (null when the body was
 * not JSON). Base of the client (4xx) and server (5xx) exceptions.
 */
public class IdentityHttpStatusCodeException extends IdentityClientException {

    private final int statusCode;
    private final IdentityAuthErrorResponse error;

    public IdentityHttpStatusCodeException(int statusCode, IdentityAuthErrorResponse error) {
        super("HTTP " + statusCode + ": " + error);
        this.statusCode = statusCode;
        this.error = error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public IdentityAuthErrorResponse getError() {
        return error;
    }
}
