package com.ixrerex.identity.auth.client.impl.json;

import com.ixrerex.identity.auth.client.User;

import java.util.ArrayList;

/**
 * The JSON array of users that GET users?username= and ?email= answer with. A named class, so the
 * element type survives for the JSON converter.
 */
public class UserList extends ArrayList<User> {

    private static final long serialVersionUID = 1L;
}
