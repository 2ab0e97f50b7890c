/*
 * Client error for HTTP status 400, carrying the service's error response together with the fixed
 * code.
 */
package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

public class IdentityHttpBadRequestException extends IdentityHttpClientException {
    public IdentityHttpBadRequestException(IdentityAuthErrorResponse error) {
        super(400, error);
    }
}
