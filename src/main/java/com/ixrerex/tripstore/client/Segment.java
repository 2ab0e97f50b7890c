/*
 * Holds one booked part of a trip, such as a hotel stay or flight, with its times, zones, end
 * points, free-form metadata and an ordered list of legs. Setters fill the fields, has-methods
 * report presence, and the typeIs and leg helpers read the stored type and list without changing
 * them. The metadata map and leg list start empty and their setters ignore null, so those two
 * fields are never null and the helpers use them directly. Equality and hashing use providedId
 * alone.
 */
package com.ixrerex.tripstore.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * Segment data class 
 * represents single trip segment
 */
public class Segment implements ItineraryItem, Serializable {

	private static final long serialVersionUID = 1L;
	private String providedId;

	private SegmentType segmentType;

	private String sourceType;

	private String title;
	private String confirmationNumber;
	private String bookingStatus;

	private DateTime startTime;
	private DateTime endTime;

	private TimeZone startTimeZone;
	private TimeZone endTimeZone;

	private Location startPoint;
	private Location endPoint;

	/**
	 * getMetadata returns this same map, not a copy, so changes made through the returned map show
	 * up on this segment.
	 */
	private Map<String, String> metadata = new HashMap<String, String>();
	/**
	 * Order matters, because firstLeg, lastLeg and legAtIndex read positions in this list.
	 */
	private List<Leg> legs = new ArrayList<Leg>();

	@Override
	public String getProvidedId() {
		return this.providedId;
	}

	@Override
	public void setProvidedId(String providedId) {
		this.providedId = providedId;
	}

	public SegmentType getSegmentType() {
		return this.segmentType;
	}

	/**
	 * Takes the constant's name as text. Enum.valueOf matches case-sensitively and throws
	 * IllegalArgumentException for an unknown name such as "hotel", while null leaves the current
	 * type unchanged.
	 */
	public void setSegmentType(String segmentType) {
		if (segmentType != null) {
			this.segmentType = SegmentType.valueOf(segmentType);
		}
	}

	public String getSourceType() {
		return this.sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public Map<String, String> getMetadata() {
		return this.metadata;
	}

	@Override
	public void setMetadata(Map<String, String> metadata) {
		// Null is ignored so the map stays non-null; any other map replaces the current one by
		// reference.
		if (metadata != null) {
			this.metadata = metadata;
		}
	}

	public String getConfirmationNumber() {
		return this.confirmationNumber;
	}

	public void setConfirmationNumber(String confirmationNumber) {
		this.confirmationNumber = confirmationNumber;
	}

	public String getBookingStatus() {
		return this.bookingStatus;
	}

	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	@Override
	public DateTime getStartTime() {
		return this.startTime;
	}

	@Override
	public void setStartTime(DateTime startTime) {
		this.startTime = startTime;
	}

	@Override
	public DateTime getEndTime() {
		return this.endTime;
	}

	@Override
	public void setEndTime(DateTime endTime) {
		this.endTime = endTime;
	}

	@Override
	public TimeZone getStartTimeZone() {
		return this.startTimeZone;
	}

	@Override
	public void setStartTimeZone(TimeZone startTimeZone) {
		this.startTimeZone = startTimeZone;
	}

	@Override
	public TimeZone getEndTimeZone() {
		return this.endTimeZone;
	}

	@Override
	public void setEndTimeZone(TimeZone endTimeZone) {
		this.endTimeZone = endTimeZone;
	}

	public Location getStartPoint() {
		return this.startPoint;
	}

	public void setStartPoint(Location startPoint) {
		this.startPoint = startPoint;
	}

	public Location getEndPoint() {
		return this.endPoint;
	}

	public void setEndPoint(Location endPoint) {
		this.endPoint = endPoint;
	}

	public List<Leg> getLegs() {
		return this.legs;
	}

	public void setLegs(List<Leg> legs) {
		// Null is ignored so the leg helpers never meet a null list.
		if (legs != null) {
			this.legs = legs;
		}
	}

	@Override 
	public boolean hasProvidedId() {
		// Blank counts as absent, so an id of "  " gives false here.
		return TripStoreUtils.isNotEmpty(this.providedId);
	}

	public boolean hasSegmentType() {
		return this.segmentType != null;
	}

	public boolean hasSourceType() {
		// Only null counts as absent here, so an empty string still reports a source type, unlike
		// the blank-aware checks on title and ids.
		return this.sourceType != null;
	}

	public boolean hasTitle() {
		return TripStoreUtils.isNotEmpty(this.title);
	}

	public boolean hasStartPoint() {
		return this.startPoint != null;
	}

	public boolean hasEndPoint() {
		return this.endPoint != null;
	}

	@Override 
	public boolean hasStartTime() {
		return this.startTime != null;
	}

	@Override 
	public boolean hasEndTime() {
		return this.endTime != null;
	}

	@Override 
	public boolean hasStartTimeZone() {
		return this.startTimeZone != null;
	}

	@Override 
	public boolean hasEndTimeZone() {
		return this.endTimeZone != null;
	}

	@Override 
    public LocalDateTime localStartTime() {
        // Joda keeps the clock fields in the DateTime's own zone and drops the zone; startTimeZone
        // is not consulted.
        return this.hasStartTime() ? this.startTime.toLocalDateTime() : null;
    }

	@Override 
    public LocalDateTime localEndTime() { 
		return this.hasEndTime() ? this.endTime.toLocalDateTime() : null;
	}

	public boolean hasConfirmationNumber() {
		return TripStoreUtils.isNotEmpty(this.confirmationNumber);
	}

	public boolean hasBookingStatus() {
		return TripStoreUtils.isNotEmpty(this.bookingStatus);
	}

	public boolean typeIsHotel() {
		return this.segmentType == SegmentType.HOTEL;
	}

	public boolean typeIsFlight() {
		return this.segmentType == SegmentType.FLIGHT;
	}

	public boolean typeIsCar() {
		return this.segmentType == SegmentType.CAR;
	}

	public boolean typeIsRail() {
		return this.segmentType == SegmentType.RAIL;
	}

	public boolean typeIsTransfer() {
		return this.segmentType == SegmentType.TRANSFER;
	}

	public boolean typeIsCustom() {
		return this.segmentType == SegmentType.CUSTOM;
	}

	public boolean hasLegs() {
		return this.totalNumberOfLegs() > 0;
	}

	public int totalNumberOfLegs() {
		return this.legs.size();
	}

	public Leg firstLeg() {
		return this.legAtIndex(0);
	}

	public Leg lastLeg() {
        // With no legs this is -1, which legAtIndex turns into null instead of an index error.
        final int lastIndex = this.totalNumberOfLegs() - 1;
		return this.legAtIndex(lastIndex);
	}

	public Leg legAtIndex(int index) {
		// Out-of-range indexes return null rather than throwing; with three legs, index 3 and
		// index -1 both give null.
		return index >= 0 && index < this.totalNumberOfLegs() ? this.legs.get(index) : null;
	}

	public int indexOfLeg(Leg leg) {
		// Uses List.indexOf, so matching follows the legs' equals method and the result is -1 when
		// the leg is absent.
		return this.legs.indexOf(leg); 
	}

	@Override
	public boolean hasMetadataEntry(String key) {
		// A missing key, a null value and a whitespace-only value such as " " all count as no
		// entry.
		return TripStoreUtils.isNotEmpty(this.getMetadataEntry(key));
	}

	@Override
	public String getMetadataEntry(String key) {
		return this.metadata.get(key);
	}

	@Override
	public void addMetadataEntry(String key, String value) {
		// Overwrites any existing value for the key, writing into whichever map setMetadata last
		// installed.
		this.metadata.put(key, value);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;

		if (this == o)
			result = true;
		else if (!(o instanceof Segment))
			result = false;
		else {
			Segment that = (Segment) o;

			// Two segments that both lack a providedId compare equal, since result keeps its
			// initial true; all other fields, legs included, are ignored.
			if (providedId == null) {
				if (that.providedId != null)
					result = false;
			} else {
				result = providedId.equals(that.providedId);
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Only providedId feeds the hash, which keeps it consistent with equals; null hashes to 0.
		return (providedId == null) ? 0 : providedId.hashCode();
	}

	@Override
	public String toString() {
		return "Segment [providedId=" + providedId + ", segmentType=" + segmentType + ", sourceType=" + sourceType
				+ ", title=" + title + ", confirmationNumber=" + confirmationNumber + ", bookingStatus=" + bookingStatus
				+ ", startTime=" + startTime + ", endTime=" + endTime + ", startTimeZone=" + startTimeZone
				+ ", endTimeZone=" + endTimeZone + ", startPoint=" + startPoint + ", endPoint=" + endPoint + ", metadata=" + metadata
				+ ", legs=" + legs + "]";
	}

}
