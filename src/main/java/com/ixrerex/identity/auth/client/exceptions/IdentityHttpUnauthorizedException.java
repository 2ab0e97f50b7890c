/*
 * Client error for HTTP status 401, carrying the service's error response together with the fixed
 * code.
 */
package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

public class IdentityHttpUnauthorizedException extends IdentityHttpClientException {
    public IdentityHttpUnauthorizedException(IdentityAuthErrorResponse error) {
        super(401, error);
    }
}
