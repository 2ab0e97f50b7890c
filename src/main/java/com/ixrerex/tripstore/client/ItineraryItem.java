package com.ixrerex.tripstore.client;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * A part of an itinerary (trip, segment or leg): an id given by the submitter, start and end
 * times with their time zones, and metadata.
 */
public interface ItineraryItem extends MetadataItem {

	String getProvidedId();

	void setProvidedId(String providedId);

	boolean hasProvidedId();

	DateTime getStartTime();

	void setStartTime(DateTime startTime);

	boolean hasStartTime();

	DateTime getEndTime();

	void setEndTime(DateTime endTime);

	boolean hasEndTime();

	TimeZone getStartTimeZone();

	void setStartTimeZone(TimeZone startTimeZone);

	boolean hasStartTimeZone();

	TimeZone getEndTimeZone();

	void setEndTimeZone(TimeZone endTimeZone);

	boolean hasEndTimeZone();

	/**
	 * @return the start time as the wall-clock time of its own offset
	 */
	LocalDateTime localStartTime();

	LocalDateTime localEndTime();
}
