/*
 * Reports user profile attributes as separate events; each payload key has the same name as its
 * event.
 */
package com.ixrerex.android.silkair.analytics;

import com.google.android.gms.tagmanager.DataLayer;

public class UserEventBuilder extends AnalyticsEventBuilder {

    public UserEventBuilder userGender(String userGender) {
        // The string goes to DataLayer.mapOf unchanged, with no check for null or empty values.
        addEvent("userGender", DataLayer.mapOf("userGender", userGender));
        return this;
    }

    public UserEventBuilder userKrisFlyerMiles(int userKrisFlyerMiles) {
        // The miles count is stringified, so 12500 becomes "12500".
        addEvent("userKrisFlyerMiles", DataLayer.mapOf("userKrisFlyerMiles", String.valueOf(userKrisFlyerMiles)));
        return this;
    }

    public UserEventBuilder userKrisFlyerTier(String userKrisFlyerTier) {
        addEvent("userKrisFlyerTier", DataLayer.mapOf("userKrisFlyerTier", userKrisFlyerTier));
        return this;
    }

    public UserEventBuilder userKrisFlyerNumber(String userKrisFlyerNumber) {
        addEvent("userKrisFlyerNumber", DataLayer.mapOf("userKrisFlyerNumber", userKrisFlyerNumber));
        return this;
    }
}
