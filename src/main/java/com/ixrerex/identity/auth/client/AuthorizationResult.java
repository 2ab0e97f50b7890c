/*
 * Reports the outcome of an authorization check as either an Authorization on success or an HTTP
 * error response on failure, mirroring AuthenticationResult. The constructor used sets succeed,
 * and the accessor for the other outcome returns null.
 */
package com.ixrerex.identity.auth.client;

import java.io.Serializable;

public class AuthorizationResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private boolean succeed;
	private Authorization authorization;
	private HttpIdentityAuthErrorResponse errorResponse;

	/**
	 * Records success even for a null authorization, so hasAuthorization() is the check that a
	 * value is actually present.
	 */
	public AuthorizationResult(Authorization authorization) {
		this.succeed = true;
		this.authorization = authorization;
	}

	public AuthorizationResult(HttpIdentityAuthErrorResponse errorResponse) {
		this.succeed = false;
		this.errorResponse = errorResponse;
	}

	public boolean succeed() {
		return this.succeed;
	}

	public Authorization getAuthorization() {
		return authorization;
	}

	public IdentityAuthErrorResponse getError() {
		// Gives the nested service error, or null when the result came from the success
		// constructor.
		return hasError() ? errorResponse.getIdentityAuthErrorResponse() : null;
	}

	public HttpIdentityAuthErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public boolean hasAuthorization() {
		return this.authorization != null;
	}

	public boolean hasError() {
		return this.errorResponse != null;
	}

    @Override
    public String toString() {
        return "AuthorizationResult [succeed=" + succeed + ", authorization=" + authorization + ", errorResponse=" + errorResponse + ']';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthorizationResult that = (AuthorizationResult) o;

        // Compares succeed first, then the authorization by UUID and the error response by status
        // code and body.
        if (succeed != that.succeed) return false;
        if (authorization != null ? !authorization.equals(that.authorization) : that.authorization != null) return false;
        if (errorResponse != null ? !errorResponse.equals(that.errorResponse) : that.errorResponse != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = succeed ? 1 : 0;
        result = 31 * result + (authorization != null ? authorization.hashCode() : 0);
        result = 31 * result + (errorResponse != null ? errorResponse.hashCode() : 0);
        return result;
    }
}
