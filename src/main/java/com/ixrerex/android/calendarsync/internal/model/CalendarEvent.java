/*
 * Flattens an ical4j VEvent into plain fields: summary, description, location, start and end epoch
 * milliseconds with their time zone IDs, and an all-day flag. Everything is read once in the
 * constructor and exposed only through getters, so the object does not change after construction.
 */
package com.ixrerex.android.calendarsync.internal.model;

import net.fortuna.ical4j.model.TimeZone;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.DateProperty;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.Summary;

/**
 * Wrapper for a calendar event item
 * To be used by the calendar converter
 */
public final class CalendarEvent {

    /**
     * Read once when the class loads and used for any start or end that carries no time zone of
     * its own, so a later change of the default zone is not picked up.
     */
    private static final String DEFAULT_TIMEZONE = TimeZone.getDefault().getID();

    private String summary;
    private long dtStart;
    private String dtStartTz;
    private long dtEnd;
    private String dtEndTz;
    private String description;
    private String location;
    private boolean allDay;

    /**
     * A missing summary, description or location becomes an empty string. The event must have both
     * a start and an end date, since both are dereferenced without a null check.
     */
    public CalendarEvent(final VEvent vEvent) {
        final Summary summary = vEvent.getSummary();
        this.summary = summary != null ? summary.getValue() : "";
        final Description description = vEvent.getDescription();
        this.description = description != null ? description.getValue() : "";
        final Location location = vEvent.getLocation();
        this.location = location != null ? location.getValue() : "";
        final DtStart dtStart = vEvent.getStartDate();
        final net.fortuna.ical4j.model.TimeZone dtStartTimeZone = dtStart.getTimeZone();
        this.dtStartTz = dtStartTimeZone != null ? dtStartTimeZone.getID() : DEFAULT_TIMEZONE;
        this.dtStart = dtStart.getDate().getTime();
        final DtEnd dtEnd = vEvent.getEndDate();
        final net.fortuna.ical4j.model.TimeZone dtEndTimeZone = dtEnd.getTimeZone();
        this.dtEndTz = dtEndTimeZone != null ? dtEndTimeZone.getID() : DEFAULT_TIMEZONE;
        this.dtEnd = dtEnd.getDate().getTime();
        // The event counts as all-day only when both its start and its end are date-only values.
        this.allDay = isEventAllDay(dtStart) && isEventAllDay(dtEnd);
    }

    /**
     * Detects a date-only property from its serialised iCalendar form: a VALUE=DATE parameter
     * followed by ':' when it is the last parameter, or by ';' when more follow. For example
     * "DTSTART;VALUE=DATE:<date>" yields true, while a date-time such as "DTSTART:<date>T<time>Z"
     * has no such parameter and yields false.
     */
    private static boolean isEventAllDay(final DateProperty dtProp) {
        final String dtrepr = dtProp.toString();
        return dtrepr.contains("VALUE=DATE:") || dtrepr.contains("VALUE=DATE;");
    }

    public String getSummary() {
        return summary;
    }

    public long getDtStart() {
        return dtStart;
    }

    public String getDtStartTz() {
        return dtStartTz;
    }

    public long getDtEnd() {
        return dtEnd;
    }

    public String getDtEndTz() {
        return dtEndTz;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Encodes the flag as an integer: 1 for all-day, 0 otherwise.
     */
    public int isAllDay() {
        return allDay ? 1 : 0;
    }
}
