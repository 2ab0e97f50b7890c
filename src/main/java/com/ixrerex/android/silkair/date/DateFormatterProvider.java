package com.ixrerex.android.silkair.date;

import android.content.Context;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import java.util.Locale;

/**
 * Formatters in the locale of the app's resources, so dates follow the app's language.
 */
public class DateFormatterProvider {

    private final Context context;

    public DateFormatterProvider(Context context) {
        this.context = context;
    }

    public DateTimeFormatter formatterFor(DatePattern pattern) {
        return formatterFor(pattern.getPattern());
    }

    public DateTimeFormatter formatterFor(String pattern) {
        return DateTimeFormat.forPattern(pattern).withLocale(locale());
    }

    /**
     * Durations as days, hours and minutes, for example "1d 2h 5m" or "3h 0m"; days only when
     * there are any.
     */
    public PeriodFormatter periodFormatter() {
        return new PeriodFormatterBuilder()
                .appendDays().appendSuffix("d").appendSeparator(" ")
                .printZeroAlways()
                .appendHours().appendSuffix("h").appendSeparator(" ")
                .appendMinutes().appendSuffix("m")
                .toFormatter()
                .withLocale(locale());
    }

    private Locale locale() {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null ? locale : Locale.getDefault();
    }
}
