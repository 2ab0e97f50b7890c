/*
 * Public entry point for inbox work, built from a Context and a Config. The constructor builds an
 * EngageService from the config's endpoint and logging flag and wraps it in an
 * InboxControllerTemplate. Each public method then maps its arguments to a registration id and
 * channel and delegates to that controller. GCM methods obtain the registration id from a
 * GCMRegistrationController, while MC methods use the user uuid itself as the registration id.
 */
package com.ixrerex.android.messageinbox;

import android.content.Context;

import com.ixrerex.android.messageinbox.gcm.registration.GCMRegistrationCallback;
import com.ixrerex.android.messageinbox.gcm.registration.GCMRegistrationController;
import com.ixrerex.android.messageinbox.model.Inbox;
import com.ixrerex.android.messageinbox.model.InboxRegistrationModel;
import com.ixrerex.android.messageinbox.rest.EngageService;
import com.ixrerex.android.messageinbox.rest.EngageServiceProvider;
import com.ixrerex.android.messageinbox.rest.callbacks.GetSubscriptionsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;

import java.util.Set;

/**
 * Inbox API. Utilises a controller to interact with the backend system.
 */
public class InboxTemplate implements InboxOperations {

    private InboxController inboxController;
    private final GCMRegistrationController gcmRegistrationController;
    private final Config config;

    public InboxTemplate(Context context) {
        // Uses the values from the app's string resources, so those must be non-empty or Config's
        // builder throws.
        this(context, Config.newDefaultConfigInstance(context));
    }

    public InboxTemplate(Context context, Config config) {
        // Must be assigned before buildInboxOperations, which reads the endpoint, logging flag and
        // application name from it.
        this.config = config;
        inboxController = buildInboxOperations(context);
        gcmRegistrationController = new GCMRegistrationController(context);
    }

    private InboxController buildInboxOperations(Context context) {
        final EngageService service = new EngageServiceProvider(config.getEndpoint(),
                config.isLoggingEnabled()).getService();
        return new InboxControllerTemplate(service, config.getApplicationName(), context);
    }

    @Override
    public void registerGCMInbox(final String userUuid, final Context context,
            final InboxOperationsCallback inboxOperationsCallback) {

        // Registration is callback driven: the inbox is registered only once the GCM controller
        // hands back a registration id through sendRegistrationIdToBackend.
        gcmRegistrationController.register(context, config.getGcmSenderId(),
                new GCMRegistrationCallback() {
                    @Override
                    public void sendRegistrationIdToBackend(String registrationId) {
                        inboxController.registerInbox(userUuid,
                                new InboxRegistrationModel(registrationId, Inbox.ChannelType.GCM),
                                inboxOperationsCallback);
                    }
                });
    }

    @Override
    public void registerMCInbox(final String userUuid,
            final InboxOperationsCallback inboxOperationsCallback) {
        // For MC the user uuid doubles as the registration id, so user abc registers an inbox
        // addressed abc on channel MC.
        inboxController.registerInbox(userUuid,
                new InboxRegistrationModel(userUuid, Inbox.ChannelType.MC),
                inboxOperationsCallback);
    }

    @Override
    public void unregisterGCMInbox(final String userUuid,
            InboxOperationsCallback inboxOperationsCallback) {
        // userUuid is not used here; the inbox is found by the registration id returned from the
        // GCM controller.
        String registrationId = gcmRegistrationController.getRegistrationId();
        inboxController.unregisterInbox(registrationId, Inbox.ChannelType.GCM,
                inboxOperationsCallback);
    }

    @Override
    public void unregisterMCInbox(final String userUuid,
            final InboxOperationsCallback inboxOperationsCallback) {
        inboxController.unregisterInbox(userUuid, Inbox.ChannelType.MC, inboxOperationsCallback);
    }

    @Override
    public void updateDisabledSubscriptions(String userUuid, Set<String> subscriptionKeys,
            InboxOperationsCallback callback) {
        inboxController.updateDisabledSubscriptions(userUuid, subscriptionKeys, callback);
    }

    @Override
    public void retrieveDisabledSubscriptions(String userUuid, GetSubscriptionsCallback callback) {
        inboxController.retrieveDisabledSubscriptions(userUuid, callback);
    }


}
