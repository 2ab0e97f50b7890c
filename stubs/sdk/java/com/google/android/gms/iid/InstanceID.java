// Stand-in for Google Play services' InstanceID (play-services-iid, not served): the instance id
// service is part of Play services, a device program. It hands out registration tokens itself.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * The app's instance id: gives a registration token per sender and scope, made on first request
 * and kept in the app's private storage, so later requests get the same token.
 */
public class InstanceID {

    private static final String STORE = "com.google.android.gms.iid.InstanceID";

    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * @param authorizedEntity the sender id allowed to send to the token
     * @param scope            e.g. "GCM"
     * @throws IOException "INVALID_PARAMETERS" when the sender or scope is empty
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (TextUtils.isEmpty(authorizedEntity) || TextUtils.isEmpty(scope)) {
            throw new IOException("INVALID_PARAMETERS");
        }
        String key = authorizedEntity + "|" + scope;
        synchronized (InstanceID.class) {
            String token = store.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "") + ":" + scope;
                store.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}
