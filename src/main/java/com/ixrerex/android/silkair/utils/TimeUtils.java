/*
 * Formats a millisecond timestamp as day/month/year text in the default time zone.
 */
package com.ixrerex.android.silkair.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeUtils {

    private static final String DATEFORMAT = "dd/MM/yyyy";

    private TimeUtils() {
    }

    public static String getDate(long date) {
        // A new formatter per call avoids sharing one SimpleDateFormat between threads, and
        // Locale.US keeps the output digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATEFORMAT, Locale.US);
        return dateFormat.format(date);
    }

}
