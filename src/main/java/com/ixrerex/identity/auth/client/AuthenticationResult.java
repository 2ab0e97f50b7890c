/*
 * Wraps the outcome of a login or refresh as either an Authentication on success or an HTTP error
 * response on failure. The constructor used fixes succeed, and the getter for the other outcome
 * returns null.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;

public class AuthenticationResult implements Serializable {

    private static final long serialVersionUID = 1L;
    private boolean succeed;
    private Authentication authentication;
    private HttpIdentityAuthErrorResponse errorResponse;

    /**
     * Success is recorded even when the given authentication is null, so succeed() and
     * hasAuthentication() can disagree.
     */
    public AuthenticationResult(Authentication authentication) {
        this.succeed = true;
        this.authentication = authentication;
    }

    public AuthenticationResult(HttpIdentityAuthErrorResponse errorResponse) {
        this.succeed = false;
        this.errorResponse = errorResponse;
    }

    public boolean succeed() {
        return this.succeed;
    }

    public Authentication getAuthentication() {
        return authentication;
    }

    public IdentityAuthErrorResponse getError() {
        // Unwraps the service's error body from the HTTP wrapper, and returns null for a success
        // result instead of throwing.
        return hasError() ? errorResponse.getIdentityAuthErrorResponse() : null;
    }

    public HttpIdentityAuthErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public boolean hasAuthentication() {
        return this.authentication != null;
    }

    public boolean hasError() {
        return this.errorResponse != null;
    }
    
    @Override
    public String toString() {
        return "AuthenticationResult [succeed=" + succeed + ", authentication=" + authentication + ", errorResponse=" + errorResponse + ']';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthenticationResult that = (AuthenticationResult) o;

        // All three fields take part, and Authentication.equals in turn compares only the user
        // UUID and the tokens.
        if (succeed != that.succeed) return false;
        if (authentication != null ? !authentication.equals(that.authentication) : that.authentication != null) return false;
        if (errorResponse != null ? !errorResponse.equals(that.errorResponse) : that.errorResponse != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = succeed ? 1 : 0;
        result = 31 * result + (authentication != null ? authentication.hashCode() : 0);
        result = 31 * result + (errorResponse != null ? errorResponse.hashCode() : 0);
        return result;
    }
}
