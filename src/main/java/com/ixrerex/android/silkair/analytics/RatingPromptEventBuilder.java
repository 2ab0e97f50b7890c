/*
 * Sends one appRatingPromptClick event whose appRatingPrompt value names the button pressed in the
 * rating prompt.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

public class RatingPromptEventBuilder extends AnalyticsEventBuilder {

    /**
     * Intended values for ratingBuilder's button argument; the method itself forwards any string
     * without checking it.
     */
    public static final String POSITIVE = "Positive response";
    public static final String NEGATIVE = "Negative response";
    public static final String DO_NOT_PROMPT = "Don't prompt again";
    public static final String REMIND = "Remind later";

    public RatingPromptEventBuilder ratingBuilder(String button) {
        addEvent("appRatingPromptClick", DataLayer.mapOf("appRatingPrompt", button));
        return this;
    }
}
