/*
 * Authentication failure that carries only a message; it is unchecked, like its parent.
 */
package com.ixrerex.identity.auth.client.exceptions;

public class IdentityAuthenticationException extends IdentityClientException {
    public IdentityAuthenticationException(String msg) {
        super(msg);
    }
}
