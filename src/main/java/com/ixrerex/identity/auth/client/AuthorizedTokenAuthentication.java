/*
 * Represents a session built from a supplied token, optionally with a user UUID, whose access
 * token always counts as valid even though it has no creation or expiry time.
 */
package com.ixrerex.identity.auth.client;

public class AuthorizedTokenAuthentication extends Authentication {

    private static final long serialVersionUID = 1L;

    public AuthorizedTokenAuthentication(String token){
        setToken(token);
    }

    public AuthorizedTokenAuthentication(String token, String userUuid) {
        setToken(token);
        setUserUuid(userUuid);
    }

    @Override
    public boolean isAuthenticationTokenStillValid(){
        return true;
    }
}
