/*
 * Keeps the current user's message subscription settings in step with a message inbox service,
 * caching them in private shared preferences and posting each change on the default EventBus. Each
 * public operation first calls a status endpoint and goes on only after an HTTP 200. Login, logout
 * and guest-creation events arrive on the main thread and start a fresh retrieval for the matching
 * uuid. A settling flag on the UserSubscriptions object marks a request in flight: while it is
 * set, user changes and refreshes are ignored, and a finishing retrieval or update callback clears
 * it. One retrieval and one update callback are tracked, and starting a new one marks the old one
 * canceled so that its late result is dropped.
 */
package com.ixrerex.android.silkair.engage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixrerex.android.messageinbox.InboxOperations;
import com.ixrerex.android.messageinbox.InboxTemplate;
import com.ixrerex.android.messageinbox.rest.callbacks.GetSubscriptionsCallback;
import com.ixrerex.android.messageinbox.rest.callbacks.InboxOperationsCallback;
import com.ixrerex.android.silkair.login.LoginManager;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@Singleton
public class EngageManager {
    /**
     * The preferences file is named after this class.
     */
    private static final String PREFS_NAME = EngageManager.class.getName();

    protected Context context;
    protected LoginManager loginManager;
    protected EngageStatusApi engageApi;

    private SharedPreferences sharedPreferences;
    /**
     * Cached settings loaded from preferences when the manager is built; set to null on logout
     * when there is no guest.
     */
    private UserSubscriptions userSubscriptions;

    /**
     * Callback of the request in flight, or null; cleared when that request completes.
     */
    private UpdateSubscriptionsCallback updateCallback;
    private RetrieveSubscriptionsCallback retrieveCallback;

    private InboxOperations inboxOperations;

    @Inject
    EngageManager(Context context, LoginManager loginManager, EngageStatusApi engageStatusApi) {
        this.context = context;
        this.loginManager = loginManager;
        engageApi = engageStatusApi;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        userSubscriptions = UserSubscriptions.deserialize(sharedPreferences);
        inboxOperations = new InboxTemplate(context);
        // Registering makes the onEventMainThread methods receive the login events.
        EventBus.getDefault().register(this);
    }

    /**
     * Registers the given uuid with the inbox service for push messages, but only after the status
     * check passes; a null or empty uuid stops the call without registering.
     */
    public void setUpUserInbox(final String uuid) {
        engageApi.getStatus(new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                if(hasValidResponse(response)) {
                    if (TextUtils.isEmpty(uuid)) {
                        return;
                    }
                    inboxOperations.registerGCMInbox(uuid, context, new InboxOperationsCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i(getClass().getName(),
                                    "gcm registration succeed with id: " + uuid);
                        }

                        @Override
                        public void onFailure() {
                            Log.i(getClass().getName(), "GCM Registration  Failed");
                        }
                    });
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network errors are reported to Crashlytics and go no further, so nothing is
                // registered.
                Crashlytics.logException(error);
            }
        });
    }

    public void changeSubscriptionStatus(final UserSubscriptions.Type subscriptionType) {
        engageApi.getStatus(new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                // Skipped while a retrieval or an earlier update is still settling, so a second
                // change cannot race the first.
                if (hasValidResponse(response) && userSubscriptions != null && !userSubscriptions.isSettling()) {
                    // The change is applied locally first and posted with settling set, so the
                    // screen shows it at once; if the server call fails,
                    // UpdateSubscriptionsCallback calls changeSubAvailability again for the same
                    // type.
                    userSubscriptions.changeSubAvailability(subscriptionType);
                    userSubscriptions.setSettling(true);
                    EventBus.getDefault().post(userSubscriptions);
                    sendSubsSettingsToServer(subscriptionType);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Crashlytics.logException(error);
            }
        });
    }

    public void updateUserSubscriptions() {
        engageApi.getStatus(new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
                if(hasValidResponse(response)) {
                    // Refreshes only when nothing is settling; a logged-in user takes priority
                    // over a guest, and with neither nothing is fetched.
                    if(!(userSubscriptions != null && userSubscriptions.isSettling())) {
                        if(loginManager.isLoggedIn()) {
                            String uuid = loginManager.getLoggedUserAuthentication().getUserUuid();
                            fetchSubsForUuid(uuid);
                        } else if(loginManager.isGuestUserCreated()) {
                            String uuid = loginManager.getGuestUserUUID();
                            fetchSubsForUuid(uuid);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Crashlytics.logException(error);
            }
        });
    }

    public UserSubscriptions getUserSubscriptions() {
        return userSubscriptions;
    }

    public void onEventMainThread(LoginManager.UserLoggedInEvent userLoggedInEvent) {
        // Logging in always starts a retrieval for the logged-in user's uuid, and fetchSubsForUuid
        // cancels whatever was pending.
        String uuid = loginManager.getLoggedUserAuthentication().getUserUuid();
        fetchSubsForUuid(uuid);
    }

    /**
     * A retrieval or update still pending for the old user is cancelled. The manager then falls back to the
     * guest's subscriptions if a guest exists, or else clears the stored state.
     */
    public void onEventMainThread(LoginManager.UserLoggedOutEvent userLoggedOutEvent) {
        if (retrieveCallback != null) {
            retrieveCallback.canceled = true;
        }
        if (updateCallback != null) {
            updateCallback.canceled = true;
        }
        if(loginManager.isGuestUserCreated()) {
            fetchSubsForUuid(loginManager.getGuestUserUUID());
        } else {
            userSubscriptions = null;
            UserSubscriptions.serialize(sharedPreferences, userSubscriptions);
        }

    }

    public void onEventMainThread(LoginManager.GuestUserCreatedEvent guestUserCreatedEvent) {
        fetchSubsForUuid(loginManager.getGuestUserUUID());
    }

    /**
     * Both pending callbacks are canceled first, so a result for a previous uuid cannot overwrite
     * the new state.
     */
    private void fetchSubsForUuid(String uuid) {
        if (updateCallback != null) {
            updateCallback.canceled = true;
        }
        if (retrieveCallback != null) {
            retrieveCallback.canceled = true;
        }
        // A new empty settings object replaces the cached one only when the uuid changes, for
        // example when moving from a guest uuid to a login uuid; for the same uuid the existing
        // settings stay visible while the refresh runs.
        if (userSubscriptions == null || !userSubscriptions.getUuid().equals(uuid)) {
            userSubscriptions = new UserSubscriptions(uuid);
            UserSubscriptions.serialize(sharedPreferences, userSubscriptions);
        }
        // Settling is set and posted before the request, so observers can show a pending state.
        userSubscriptions.setSettling(true);
        EventBus.getDefault().post(userSubscriptions);
        retrieveCallback = new RetrieveSubscriptionsCallback();
        inboxOperations.retrieveDisabledSubscriptions(uuid, retrieveCallback);
    }

    /**
     * An earlier pending update is canceled, and the full current disabled set is sent rather than
     * only the changed type.
     */
    private void sendSubsSettingsToServer(UserSubscriptions.Type subBeeingChanged) {
        if (updateCallback != null) {
            updateCallback.canceled = true;
        }
        updateCallback = new UpdateSubscriptionsCallback(subBeeingChanged);
        Set<String> disabledSubsIds = userSubscriptions.getDisabledSubsIds();
        inboxOperations.updateDisabledSubscriptions(userSubscriptions.getUuid(), disabledSubsIds, updateCallback);
    }

    /**
     * Shared end of both callbacks: clears settling, saves the result to preferences and posts it.
     */
    private void onSubsSettlingFinished() {
        userSubscriptions.setSettling(false);
        UserSubscriptions.serialize(sharedPreferences, userSubscriptions);
        EventBus.getDefault().post(userSubscriptions);
    }

    private final class UpdateSubscriptionsCallback implements InboxOperationsCallback {
        /**
         * Set by the manager when a newer request replaces this one; once set, the callback does
         * nothing.
         */
        private boolean canceled;
        private UserSubscriptions.Type subBeingChanged;

        private UpdateSubscriptionsCallback(UserSubscriptions.Type subBeingChanged) {
            this.subBeingChanged = subBeingChanged;
        }

        @Override
        public void onSuccess() {
            if (!canceled) {
                onUpdateFinished();
            }
        }

        @Override
        public void onFailure() {
            if (!canceled) {
                // Reverts the local change made in changeSubscriptionStatus before settling ends.
                userSubscriptions.changeSubAvailability(subBeingChanged);
                onUpdateFinished();
            }
        }

        private void onUpdateFinished() {
            updateCallback = null;
            onSubsSettlingFinished();
        }
    }

    private class RetrieveSubscriptionsCallback implements GetSubscriptionsCallback {
        private boolean canceled;

        @Override
        public void onSuccess(Set<String> disabledSubs) {
            if (!canceled) {
                applyChanges(disabledSubs);
            }
        }

        @Override
        public void onFailure() {
            // On failure the earlier settings stay as they were, but settling still ends and they
            // are saved and posted.
            if (!canceled) {
                onRetrievalFinished();
            }
        }

        /**
         * Rebuilds the disabled set from the server's list: everything is cleared first, then each
         * id that fromStringId maps to a type is disabled and the rest are skipped; for example a
         * list with one known id and one unknown id disables one type.
         */
        private void applyChanges(Set<String> disabledSubscriptions) {
            if (userSubscriptions != null) {
                userSubscriptions.clearDisabledSubs();
                if (disabledSubscriptions != null && !disabledSubscriptions.isEmpty()) {
                    for (String subscriptionId : disabledSubscriptions) {
                        UserSubscriptions.Type type = UserSubscriptions.Type.fromStringId(subscriptionId);
                        if (type != null) {
                            userSubscriptions.setSubEnabled(type, false);
                        }
                    }
                }
                onRetrievalFinished();
            }
        }

        private void onRetrievalFinished() {
            retrieveCallback = null;
            onSubsSettlingFinished();
        }
    }

    private boolean hasValidResponse(Response response) {
        // Only status 200 counts; any other status, including other 2xx codes, ends the operation
        // without a message.
        return response.getStatus() == 200;
    }
}
