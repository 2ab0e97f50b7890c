/*
 * Parent of the 400, 401, 403 and 404 exceptions; passes any given status code on without checking
 * it.
 */
package com.ixrerex.identity.auth.client.exceptions;

import com.ixrerex.identity.auth.client.IdentityAuthErrorResponse;

public class IdentityHttpClientException extends IdentityHttpStatusCodeException {

    public IdentityHttpClientException(int statusCode, IdentityAuthErrorResponse error) {
        super(statusCode, error);
    }
}
