package com.ixrerex.android.messageinbox.gcm.delivery;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.ixrerex.android.messageinbox.R;

/***
 * Abstract class to be extended by clients in order to receive push notifications
 * extends {@link com.google.android.gms.gcm.GcmListenerService}
 */
public abstract class InboxGcmListenerService extends GcmListenerService {

    /**
     * Reads the sender ID from resources. An empty value throws instead of returning, so no
     * message is dispatched without a configured sender.
     */
    protected String getSenderId() {
        String senderId = getString(R.string.message_inbox_gcm_sender_id);
        if (TextUtils.isEmpty(senderId))
            throw new NullPointerException("Sender ID is Null");
        else
            return senderId;
    }

    /**
     * Entry point for message receiving
     *
     * @param from    The message's sender id
     * @param message The bundle received
     */
    @Override
    public void onMessageReceived(String from, Bundle message) {
        // Messages from any other sender are dropped silently. This throws if the sender ID
        // resource is empty.
        if (getSenderId().equals(from))
            onMessageReceived(message);
    }


    /***
     * Callback for the received message from caller's Sender ID
     * should be caller's code entry for receiving push
     *
     * @param message The bundle received
     */
    public abstract void onMessageReceived(Bundle message);
}
