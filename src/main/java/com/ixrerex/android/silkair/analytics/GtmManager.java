/*
 * Pushes analytics events to the Tag Manager data layer in a single app-wide instance, once a
 * container has loaded. The first track call starts loading the container and queues the builder;
 * later calls before the load finishes only queue. When the load succeeds, queued builders are
 * replayed through track and the queue is cleared. If it fails, the queue is kept and the next
 * track call tries again.
 */
package com.ixrerex.android.silkair.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.ixrerex.android.silkair.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class GtmManager {

    private static final int CONTAINER_ID_RES = R.string.gtm_container_id;
    private static final int DEF_CONTAINER_RES = R.raw.gtm_container;

    private Context context;
    private ContainerHolder gtmContainerHolder;
    private boolean gtmContainerLoadingInitiated;
    /**
     * A Set, so queuing the same builder instance twice keeps it once.
     */
    private Set<AnalyticsEventBuilder> pendingEvents;

    @Inject
    GtmManager(Context context) {
        this.context = context;
        this.pendingEvents = new HashSet<>();
    }

    public void track(AnalyticsEventBuilder eventBuilder) {
        // Null until a load succeeds; this decides between queuing and pushing.
        if (gtmContainerHolder == null) {
            if (!gtmContainerLoadingInitiated) {
                loadContainer();
            }
            pendingEvents.add(eventBuilder);
        } else {
            DataLayer dataLayer = TagManager.getInstance(context).getDataLayer();
            Map<String, Map<String, Object>> events = eventBuilder.build();
            // Each event in the builder is pushed as a separate data-layer event, in HashMap
            // iteration order rather than the order it was added.
            for (String eventName : events.keySet()) {
                dataLayer.pushEvent(eventName, events.get(eventName));
            }
        }
    }

    private void loadContainer() {
        // Set before loading starts, so track calls made during the load do not start a second
        // load.
        gtmContainerLoadingInitiated = true;
        TagManager tagManager = TagManager.getInstance(context);
        tagManager.setVerboseLoggingEnabled(false);
        // Prefers a saved or network container and falls back to the bundled raw resource.
        PendingResult<ContainerHolder> pending = tagManager.loadContainerPreferNonDefault(
                context.getString(CONTAINER_ID_RES),
                DEF_CONTAINER_RES);

        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(@NonNull ContainerHolder containerHolder) {
                if (containerHolder.getStatus().isSuccess()) {
                    gtmContainerHolder = containerHolder;
                    // gtmContainerHolder is assigned first, so each replayed track takes the push
                    // branch instead of queuing again. The set is cleared only after the loop, so
                    // it is not changed while being iterated.
                    for (AnalyticsEventBuilder eventBuilder : pendingEvents) {
                        track(eventBuilder);
                    }
                    pendingEvents.clear();
                } else {
                    // Keep the queued events and let the next track call start loading again.
                    gtmContainerLoadingInitiated = false;
                }

            }
        });
    }
}
