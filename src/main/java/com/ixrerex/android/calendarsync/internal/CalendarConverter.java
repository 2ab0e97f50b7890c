/*
 * Turns a parsed calendar into rows ready for bulk insertion into the Android events table, each
 * tied to the given calendar id, reading every VEVENT through CalendarEvent.
 */
package com.ixrerex.android.calendarsync.internal;

import android.content.ContentValues;
import android.provider.CalendarContract;

import com.ixrerex.android.calendarsync.internal.model.CalendarEvent;

import java.util.ArrayList;
import java.util.List;

import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.ComponentList;
import net.fortuna.ical4j.model.component.VEvent;

/**
 * Converts an iCal document into Android calendar event values
 */
public class CalendarConverter {

    public List<ContentValues> convert(Calendar calendar, long calendarId) {
        // A null calendar returns null rather than an empty list, so callers must check before
        // persisting.
        List<ContentValues> events = null;

        if (calendar != null) {
            // Only VEVENT components are taken and other component kinds are skipped, which is
            // also what makes the cast below hold.
            ComponentList componentList = calendar.getComponents(VEvent.VEVENT);
            events = new ArrayList<>(componentList.size());

            for (int i = 0; i < componentList.size(); i++) {
                VEvent event = (VEvent) componentList.get(i);
                CalendarEvent calendarEvent = new CalendarEvent(event);
                ContentValues contentValues = new ContentValues();
                // Each event yields one row with the calendar id, title, description, location,
                // start and end times with their time zones, and the all-day flag; no other event
                // columns are set.
                contentValues.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                contentValues.put(CalendarContract.Events.TITLE, calendarEvent.getSummary());
                contentValues.put(CalendarContract.Events.DESCRIPTION, calendarEvent.getDescription());
                contentValues.put(CalendarContract.Events.EVENT_LOCATION, calendarEvent.getLocation());
                contentValues.put(CalendarContract.Events.DTSTART, calendarEvent.getDtStart());
                contentValues.put(CalendarContract.Events.EVENT_TIMEZONE, calendarEvent.getDtStartTz());
                contentValues.put(CalendarContract.Events.DTEND, calendarEvent.getDtEnd());
                contentValues.put(CalendarContract.Events.EVENT_END_TIMEZONE, calendarEvent.getDtEndTz());
                contentValues.put(CalendarContract.Events.ALL_DAY, calendarEvent.isAllDay());
                events.add(contentValues);
            }
        }

        return events;
    }
}
