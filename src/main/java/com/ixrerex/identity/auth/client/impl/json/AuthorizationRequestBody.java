package com.ixrerex.identity.auth.client.impl.json;

/**
 * Body of POST authorization, asking whether a token grants a scope: {"scope","token"}.
 */
public class AuthorizationRequestBody {

    private final String scope;
    private final String token;

    public AuthorizationRequestBody(String scope, String token) {
        this.scope = scope;
        this.token = token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken() {
        return token;
    }
}
