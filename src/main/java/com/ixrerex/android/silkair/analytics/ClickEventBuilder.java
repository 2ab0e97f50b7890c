/*
 * Records one click event named by the given ClickLink, with an empty parameter map.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

public class ClickEventBuilder extends AnalyticsEventBuilder {

    public ClickEventBuilder link(ClickLink clickLink) {
        // Adding the same link twice to one builder keeps a single event.
        addEvent(clickLink.eventName, DataLayer.mapOf());
        return this;
    }
}
