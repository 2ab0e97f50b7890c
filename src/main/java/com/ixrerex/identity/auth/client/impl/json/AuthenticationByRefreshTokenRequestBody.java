package com.ixrerex.identity.auth.client.impl.json;

/**
 * Body of POST authentication that trades a refresh token for a new token: {"refreshToken"}.
 */
public class AuthenticationByRefreshTokenRequestBody {

    private final String refreshToken;

    public AuthenticationByRefreshTokenRequestBody(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
