/*
 * Fills in a TimeZone through chained calls on one instance that build() returns; the evaluation
 * type is stored as its name() string, and a null type leaves any value set earlier unchanged.
 */
package com.ixrerex.tripstore.client.builder;

import com.ixrerex.tripstore.client.TimeZone;
import com.ixrerex.tripstore.client.TimeZoneEvaluationType;

public final class TimeZoneBuilder {

    private TimeZone timeZone = new TimeZone();

    public static TimeZoneBuilder get() {
        return new TimeZoneBuilder();
    }

    public TimeZone build() {
        return timeZone;
    }

    public TimeZoneBuilder withTimeZoneId(String timeZoneId) {
        timeZone.setTimeZoneId(timeZoneId);
        return this;
    }

    public TimeZoneBuilder withName(String name) {
        timeZone.setName(name);
        return this;
    }

    public TimeZoneBuilder withEvaluationType(TimeZoneEvaluationType evaluationType) {
        if (evaluationType != null) {
            timeZone.setEvaluationType(evaluationType.name());
        }
        return this;
    }
}
