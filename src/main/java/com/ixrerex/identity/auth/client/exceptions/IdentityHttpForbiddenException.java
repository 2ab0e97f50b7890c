/*
 * Client error for HTTP status 403, carrying the service's error response together with the fixed
 * code.
 */
package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

public class IdentityHttpForbiddenException extends IdentityHttpClientException {
    public IdentityHttpForbiddenException(IdentityAuthErrorResponse error) {
        super(403, error);
    }
}
