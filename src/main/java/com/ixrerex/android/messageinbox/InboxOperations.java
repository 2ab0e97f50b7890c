/*
 * Declares the public inbox API: registering and unregistering GCM and MC inboxes for a user, and
 * updating or fetching disabled subscription keys. Every callback parameter is marked @Nullable,
 * so callers may omit it.
 */
package com.ixrerex.android.messageinbox;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixrerex.android.messageinbox.rest.callbacks.GetSubscriptionsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;

import java.util.Set;

public interface InboxOperations {

    /**
     * The Context is passed on to the GCM registration step.
     */
    void registerGCMInbox(String userUuid, Context context,
            @Nullable InboxOperationsCallback inboxOperationsCallback);

    void registerMCInbox(String userUuid,
            @Nullable InboxOperationsCallback inboxOperationsCallback);

    void unregisterGCMInbox(String userUuid,
            @Nullable InboxOperationsCallback inboxOperationsCallback);

    void unregisterMCInbox(String userUuid,
            @Nullable InboxOperationsCallback inboxOperationsCallback);

    void updateDisabledSubscriptions(String userUuid, Set<String> subscriptionKeys,
            @Nullable InboxOperationsCallback callback);

    void retrieveDisabledSubscriptions(String userUuid,
            @Nullable GetSubscriptionsCallback callback);

}
