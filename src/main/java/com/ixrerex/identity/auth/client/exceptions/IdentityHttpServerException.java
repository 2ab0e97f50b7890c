/*
 * Not a subclass of IdentityHttpClientException, so handlers for client errors miss it; it takes
 * any status code.
 */
package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

public class IdentityHttpServerException extends IdentityHttpStatusCodeException {
    public IdentityHttpServerException(int statusCode, IdentityAuthErrorResponse error) {
        super(statusCode, error);
    }
}
