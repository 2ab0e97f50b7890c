/*
 * Handles InstanceID token refresh by calling only the base implementation, so no new token is
 * requested or stored here.
 */
package com.ixrerex.android.messageinbox.gcm.delivery;

import com.google.android.gms.iid.InstanceIDListenerService;

public class InboxInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
