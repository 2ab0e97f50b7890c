/*
 * Unchecked base of the client's exceptions; its constructors pass a message, a cause, or both to
 * RuntimeException.
 */
package com.ixrerex.identity.auth.client.exceptions;

public class IdentityClientException extends RuntimeException {

    public IdentityClientException(String msg) {
        super(msg);
    }

    public IdentityClientException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public IdentityClientException(Throwable ex) {
        super(ex);
    }
}
