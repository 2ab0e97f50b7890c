/*
 * Carries out inbox operations against an EngageService. Register and unregister both go through
 * createOrUpdateInbox, which asks the service for the inbox matching a registration id,
 * application name and channel. GetInboxHandler then updates the found inbox or creates a new one,
 * setting the owner metadata and the device language either way. Subscription calls are forwarded
 * to the service with the user callback wrapped for Retrofit.
 */
package com.ixrerex.android.messageinbox;

import android.content.Context;

import com.ixrerex.android.messageinbox.model.Inbox;
import com.ixrerex.android.messageinbox.model.InboxRegistrationModel;
import com.ixrerex.android.messageinbox.rest.EngageService;
import com.ixrerex.android.messageinbox.rest.callbacks.GetSubscriptionsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.RetrofitInboxOperationsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.RetrofitSubscriptionsCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * InboxControllerTemplate class responsible for most inbox operations.
 * Implements InboxController
 */
public class InboxControllerTemplate implements InboxController {

    /**
     * Metadata key holding the owning user uuid, which is written as null on unregister.
     */
    private static final String OWNER = "owner";
    private EngageService engageService;
    private String applicationName;
    /**
     * Used only to read the current locale's language when building or updating an inbox.
     */
    private Context context;

    public InboxControllerTemplate(EngageService service, String applicationName,
            Context context) {
        this.engageService = service;
        this.applicationName = applicationName;
        this.context = context;
    }

    /**
     * Either creates or updates an Inbox with the given registration model.
     *
     * @param userUuid
     */
    @Override
    public void registerInbox(String userUuid, InboxRegistrationModel inboxRegistrationModel,
            InboxOperationsCallback callback) {
        // With a null userUuid nothing is sent and the callback is never called.
        if (userUuid != null) {
            createOrUpdateInbox(inboxRegistrationModel, userUuid, callback);
        }
    }

    /**
     * Creates or updates the associated inbox with no owner set.
     *
     * @param channelType
     */
    @Override
    public void unregisterInbox(String registrationId, Inbox.ChannelType channelType,
            InboxOperationsCallback callback) {
        // Passing a null owner means the found inbox gets its owner entry set to null. If the
        // lookup fails instead, a new inbox is created whose owner is null.
        createOrUpdateInbox(new InboxRegistrationModel(registrationId, channelType), null, callback);
    }

    @Override
    public void updateDisabledSubscriptions(String userUuid, Set<String> subscriptionKeys,
            InboxOperationsCallback callback) {
        engageService.updateDisabledSubscriptions(userUuid, subscriptionKeys,
                new RetrofitInboxOperationsCallback(callback));
    }

    @Override
    public void retrieveDisabledSubscriptions(String userUuid,
            GetSubscriptionsCallback callback) {
        engageService.getDisabledSubscriptions(userUuid,
                new RetrofitSubscriptionsCallback(callback));
    }

    /**
     * First query for the inbox.  If found, it is updated in the success method once called with the
     * requested inbox.  Otherwise a new inbox is created in the failure method.
     *
     * @param inboxRegistrationModel The regId to use for mapping to the inbox registrationId
     */
    private void createOrUpdateInbox(InboxRegistrationModel inboxRegistrationModel, String userUuid,
            InboxOperationsCallback callback) {

        // The user callback is wrapped once here and shared by whichever of update or create the
        // handler ends up calling.
        final GetInboxHandler inboxHandler = new GetInboxHandler(inboxRegistrationModel, userUuid,
                new RetrofitInboxOperationsCallback(callback));

        engageService.getInbox(inboxRegistrationModel.getRegistrationId(), applicationName,
                inboxRegistrationModel.getChannel(), inboxHandler);

    }

    private class GetInboxHandler implements Callback<Inbox> {

        private InboxRegistrationModel inboxRegistrationModel;
        private RetrofitInboxOperationsCallback callback;
        private String userUuid;

        private GetInboxHandler(InboxRegistrationModel inboxRegistrationModel, String userUuid,
                RetrofitInboxOperationsCallback callback) {

            this.inboxRegistrationModel = inboxRegistrationModel;
            this.callback = callback;
            this.userUuid = userUuid;

        }

        @Override
        public void success(Inbox inbox, Response response) {
            // Overwrites the owner on the existing inbox's metadata and refreshes its locale to
            // the device language, for example en for an English locale, before sending it back.
            inbox.getMetadata().put(OWNER, userUuid);
            inbox.setLocale(context.getResources().getConfiguration().locale.getLanguage());
            engageService.updateInbox(inbox, callback);
        }

        @Override
        public void failure(RetrofitError retrofitError) {
            // Any RetrofitError from the lookup, whatever its cause, leads to creating a new
            // inbox.
            engageService.createInbox(getNewInbox(), callback);
        }

        private Inbox getNewInbox() {

            final Map<String, String> metadata = new HashMap<>();
            metadata.put(OWNER, userUuid);

            // The registration id becomes the inbox address, and the metadata holds only the owner
            // entry.
            return Inbox.Builder.get().address(inboxRegistrationModel.getRegistrationId())
                    .application(applicationName)
                    .channel(inboxRegistrationModel.getChannel())
                    .locale(context.getResources().getConfiguration().locale.getLanguage())
                    .metadata(metadata)
                    .build();
        }

    }

}
