package com.ixrerex.identity.auth.client.impl.json;

/**
 * Body of POST authentication for a login: {"username","password","allowRefresh"}. allowRefresh
 * asks the service for a refresh token as well.
 */
public class AuthenticationByUsernameAndPasswordRequestBody {

    private final String username;
    private final String password;
    private final boolean allowRefresh;

    public AuthenticationByUsernameAndPasswordRequestBody(String username, String password, boolean allowRefresh) {
        this.username = username;
        this.password = password;
        this.allowRefresh = allowRefresh;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isAllowRefresh() {
        return allowRefresh;
    }
}
