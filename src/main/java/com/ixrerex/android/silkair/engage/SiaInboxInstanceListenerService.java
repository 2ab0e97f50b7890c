/*
 * Instance ID listener service that, whenever the messaging token is refreshed, lets the base
 * service handle the refresh first and then registers the inbox again for the current user's UUID
 * through a new InboxTemplate. The outcome is only logged, and a failure is not retried here.
 */
package com.ixrerex.android.silkair.engage;

import android.util.Log;

import com.ixrerex.android.messageinbox.InboxOperations;
import com.ixrerex.android.messageinbox.InboxTemplate;
import com.ixrerex.android.messageinbox.gcm.delivery.InboxInstanceIDListenerService;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.login.LoginManager;

public class SiaInboxInstanceListenerService extends InboxInstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        final LoginManager loginManager = SilkairApplication.appComponent(this).loginManager();
        InboxOperations inboxOperations = new InboxTemplate(this);
        inboxOperations.registerGCMInbox(loginManager.getUserUUID(), this, new InboxOperationsCallback() {
            @Override
            public void onSuccess() {
                // Inside the anonymous callback, getClass() returns the callback's own class, so
                // the log tag is that class's name; the UUID is read again at the moment the
                // callback runs.
                Log.i(getClass().getName(), "gcm was previously registered with id: " + loginManager.getUserUUID());
            }

            @Override
            public void onFailure() {
                Log.i(getClass().getName(), "GCM Registration  Failed");
            }
        });
    }
}
