/*
 * Client error for HTTP status 404, carrying the service's error response together with the fixed
 * code.
 */
package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

public class IdentityHttpNotFoundException extends IdentityHttpClientException {
    public IdentityHttpNotFoundException(IdentityAuthErrorResponse error) {
        super(404, error);
    }
}
