/*
 * Pairs the HTTP status code of a failed identity call with the parsed error body, and is what
 * AuthenticationResult and AuthorizationResult hold on failure. Both fields are final, so an
 * instance is fixed once built.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;
import java.util.Objects;

public class HttpIdentityAuthErrorResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private final int httpStatusCode;
    private final IdentityAuthErrorResponse identityAuthErrorResponse;

    public HttpIdentityAuthErrorResponse(int httpStatusCode, IdentityAuthErrorResponse identityAuthErrorResponse){
        this.httpStatusCode = httpStatusCode;
        this.identityAuthErrorResponse = identityAuthErrorResponse;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public IdentityAuthErrorResponse getIdentityAuthErrorResponse() {
        return identityAuthErrorResponse;
    }

    @Override
    public String toString() {
        return "HttpIdentityAuthErrorResponse{" + "httpStatusCode=" + httpStatusCode + ", identityAuthErrorResponse=" + identityAuthErrorResponse
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HttpIdentityAuthErrorResponse that = (HttpIdentityAuthErrorResponse) o;
        // Objects.equals boxes the two status codes to Integer and compares them by value, so the
        // result matches == on the ints. The body may be null on either side.
        return Objects.equals(getHttpStatusCode(), that.getHttpStatusCode()) &&
               Objects.equals(getIdentityAuthErrorResponse(), that.getIdentityAuthErrorResponse());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(httpStatusCode, identityAuthErrorResponse);
    }
}
