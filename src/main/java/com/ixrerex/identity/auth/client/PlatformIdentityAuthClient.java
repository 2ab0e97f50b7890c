/*
 * Adds user creation, lookup and info update to IdentityAuthClient, in forms that take no access
 * token argument.
 */
package com.ixrerex.identity.auth.client;

import java.util.Map;

public interface PlatformIdentityAuthClient extends IdentityAuthClient {
    CreateUserResult createUser(User newUser);

    User getUserByUuid(String uuid);

    User findByEmail(String email);

    User findByUsername(String username);

    User updateUserInfo(String uuid, Map<String,String> info);
}
