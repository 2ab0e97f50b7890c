/*
 * Helpers for the flight status date picker: a date formatter read from string resources, the list
 * of dates that can be chosen around today, and conversion of a chosen date back to a DateTime.
 * getDates labels each date with the formatter, and parseSelectedDate uses the same formatter to
 * print and then parse, so both depend on the resource pattern. FlightDate pairs a label with its
 * LocalDate and gives the label to selector fields.
 */
package com.ixrerex.android.silkair.flightstatus;

import android.content.Context;
import android.util.Log;

import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.ui.widget.inputfield.SelectorInputField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class FlightStatusUtils {

    /**
     * Fallback pattern used when the resource pattern is rejected.
     */
    private static final String DEFAULT_DATE_FORMAT = "EEE, dd MMM yyyy";

    private FlightStatusUtils() {
    }

    public static DateTimeFormatter getFlightStatusDateFormatter(Context context) {
        String flightstatusDateFormat = context.getString(R.string.flightstatus_date_format);
        DateTimeFormatter dateTimeFormatter;
        try {
            dateTimeFormatter = DateTimeFormat.forPattern(flightstatusDateFormat);
        } catch (IllegalArgumentException e) {
            Log.e("FlightStatusUtils", "Could not instantiate formatter ("
                    + flightstatusDateFormat + "), switching to given default (" +
                    DEFAULT_DATE_FORMAT + ")", e);
            dateTimeFormatter = DateTimeFormat.forPattern(DEFAULT_DATE_FORMAT);
        }

        return dateTimeFormatter;
    }

    /**
     * Returns the dates from dayPeriod days before today to dayPeriod days after, in ascending
     * order; for dayPeriod 3 the span is 6 days, so the loop adds 7 dates. A dayPeriod of 0 yields
     * only today.
     */
    public static List<FlightDate> getDates(Context context, int dayPeriod) {
        LocalDate now = LocalDate.now();
        LocalDate minimumDate = now.minusDays(dayPeriod);
        LocalDate maximumDate = now.plusDays(dayPeriod);

        List<FlightDate> dates = new ArrayList<FlightDate>();
        int days = Days.daysBetween(minimumDate, maximumDate).getDays();
        for (int i = 0; i <= days; i++) {
            LocalDate dateTime = minimumDate.plusDays(i);
            String dateName = getFlightStatusDateFormatter(context).print(dateTime);
            dates.add(new FlightDate(dateName, dateTime));
        }

        return dates;
    }

    public static DateTime parseSelectedDate(Context context, FlightDate selectedDate) {
        // Prints the date with the pattern and parses that text back in UTC, so only the fields
        // the pattern prints carry over and the time of day comes out as midnight UTC.
        return getFlightStatusDateFormatter(context).withZoneUTC().parseDateTime(getFlightStatusDateFormatter(context).print(selectedDate.dateTime));
    }

    public static final class FlightDate implements Serializable {
        // ---------- [ Attributes ] ----------

        private static final long serialVersionUID = -487001492884004455L;

        /**
         * Gives the stored label as the name a selector field shows.
         */
        public static final SelectorInputField.NameProvider<FlightDate> NAME_PROVIDER = new SelectorInputField.NameProvider<FlightDate>() {
            @Override
            public String getName(FlightDate value) {
                return value.dateName;
            }
        };


        // ---------- [ Members ] ----------
        private final String dateName;
        private final LocalDate dateTime;

        // ---------- [ Constructors ] ----------

        public FlightDate(String dateName, LocalDate dateTime) {
            this.dateName = dateName;
            this.dateTime = dateTime;
        }

        // ---------- [ Methods ] ----------

        public String getDateName() {
            return dateName;
        }
    }

}
