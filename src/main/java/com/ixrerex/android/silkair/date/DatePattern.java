package com.ixrerex.android.silkair.date;

/**
 * The date and time formats the screens show, as Joda-Time patterns.
 */
public enum DatePattern {
    DATE("dd MMM yyyy"),
    DATE_WITHOUT_YEAR("dd MMM"),
    DATE_WITH_WEEK_DAY("EEE, dd MMM yyyy"),
    TIME("HH:mm");

    private final String pattern;

    DatePattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
