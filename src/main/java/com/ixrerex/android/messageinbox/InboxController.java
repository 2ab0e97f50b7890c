/*
 * Declares the inbox backend operations: registering and unregistering an inbox for a registration
 * id and channel, and updating or fetching a user's disabled subscription keys. Each operation
 * reports through a callback rather than a return value.
 */
package com.ixrerex.android.messageinbox;

import com.ixrerex.android.messageinbox.model.Inbox;
import com.ixrerex.android.messageinbox.model.InboxRegistrationModel;
import com.ixrerex.android.messageinbox.rest.callbacks.GetSubscriptionsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;

import java.util.Set;

/**
 * The Inbox Controller Interface
 */
public interface InboxController {

    void registerInbox(String userUuid, InboxRegistrationModel inboxRegistrationModel,
            InboxOperationsCallback inboxOperationsCallback);

    /**
     * Takes the registration id and channel, not a user id.
     */
    void unregisterInbox(String registrationId, Inbox.ChannelType channelType,
            InboxOperationsCallback inboxOperationsCallback);

    void updateDisabledSubscriptions(String userUuid, Set<String> subscriptionKeys,
            InboxOperationsCallback inboxOperationsCallback);

    void retrieveDisabledSubscriptions(String userUuid,
            GetSubscriptionsCallback getSubscriptionsCallback);

}
