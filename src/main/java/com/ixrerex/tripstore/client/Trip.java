/*
 * Holds one trip: its stored id and version, a providedId, overall times and zones, destination,
 * created and modified dates, booking status, owners, an ordered list of segments and free-form
 * metadata. The collection fields start empty and their setters ignore null, so the counting,
 * index and owner helpers use them without null checks. Navigation helpers chain into Segment; for
 * example, firstLegOfFirstSegment reads the first segment and then that segment's first leg.
 * Equality and hashing use providedId alone, not id or version.
 */
package com.ixrerex.tripstore.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * Trip data class
 *
 * collection of segments, Trip also holds information about owners, booking status and dates
 */
public class Trip implements ItineraryItem, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Long version;

	private String title;
	private String providedId;

	private DateTime startTime;
	private DateTime endTime;

	private TimeZone startTimeZone;
	private TimeZone endTimeZone;

	private Location destination;
	private DateTime dateCreated;
	private DateTime dateModified;
	private BookingStatus bookingStatus;
	/**
	 * Because this is a HashSet, owners have no order and duplicates collapse to one entry.
	 */
	private Set<String> owners = new HashSet<String>();

	/**
	 * Order matters, because firstSegment, lastSegment and segmentAtIndex read positions in this
	 * list.
	 */
	private List<Segment> segments = new ArrayList<Segment>();
	private Map<String, String> metadata = new HashMap<String, String>();

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getVersion() {
		return this.version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getProvidedId() {
		return this.providedId;
	}

	@Override
	public void setProvidedId(String providedId) {
		this.providedId = providedId;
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

	public Location getDestination() {
		return this.destination;
	}

	public void setDestination(Location destination) {
		this.destination = destination;
	}

	/**
	 * Returns the stored set itself, so additions made through it change this trip's owners.
	 */
	public Set<String> getOwners() {
		return this.owners;
	}

	public void setOwners(Set<String> owners) {
		// Null is ignored so owners is never null; any other set replaces the current one by
		// reference.
		if (owners != null) {
			this.owners = owners;
		}
	}

	public List<Segment> getSegments() {
		return this.segments;
	}

	public void setSegments(List<Segment> segments) {
		// Follows the same rule as owners: null keeps the current list.
		if (segments != null) {
			this.segments = segments;
		}
	}

	@Override
	public Map<String, String> getMetadata() {
		return this.metadata;
	}

	@Override
	public void setMetadata(Map<String, String> metadata) {
		if (metadata != null) {
			this.metadata = metadata;
		}
	}

	public DateTime getDateCreated() {
		return this.dateCreated;
	}

	public void setDateCreated(DateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	public DateTime getDateModified() {
		return this.dateModified;
	}

	public void setDateModified(DateTime dateModified) {
		this.dateModified = dateModified;
	}

	public BookingStatus getBookingStatus() {
		return this.bookingStatus;
	}

	public void setBookingStatus(BookingStatus bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public boolean hasId() {
		return TripStoreUtils.isNotEmpty(this.id);
	}

	public boolean hasVersion() {
		return this.version != null;
	}

	@Override
	public boolean hasProvidedId() {
		return TripStoreUtils.isNotEmpty(this.providedId);
	}

	public boolean hasTitle() {
		return TripStoreUtils.isNotEmpty(this.title);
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

	public boolean hasDestination()  {
		return this.destination != null;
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

	public boolean hasDateCreated() {
		return this.dateCreated != null;
	}

	public boolean hasDateModified() {
        return this.dateModified != null;
    }

	public boolean hasOwners() {
		return this.totalNumberOfOwners() > 0;
	}

	public boolean hasBookingStatus() {
		return this.bookingStatus != null;
	}

	public String anyOwner() {
		// Returns whichever owner the HashSet iterator yields first, so callers must not rely on
		// which one it is; null when there are no owners.
		return hasOwners() ? this.owners.iterator().next() : null;
	}

	public int totalNumberOfOwners() {
		return this.owners.size();
	}

	public boolean hasSegments() {
		return this.totalNumberOfSegments() > 0;
	}

	public int totalNumberOfSegments() {
		return this.segments.size();
	}

	public Segment firstSegment() {
		return this.segmentAtIndex(0);
	}

	public Segment lastSegment() {
        // With no segments this is -1, which segmentAtIndex turns into null.
        final int lastIndex = this.totalNumberOfSegments() - 1;
		return this.segmentAtIndex(lastIndex);
	}

	public Leg firstLegOfFirstSegment() {
		final Segment firstSegment = this.firstSegment();
		// Null when there are no segments or when the first segment has no legs; later segments
		// are not searched for a leg.
		return firstSegment == null ? null : firstSegment.firstLeg();
	}

	public Leg lastLegOfLastSegment() {
		final Segment lastSegment = this.lastSegment();
		// Only the last segment is checked, so if it has no legs the result is null even when
		// earlier segments have legs.
		return lastSegment == null ? null : lastSegment.lastLeg();
	}

	public Segment segmentAtIndex(int index) {
		// Out-of-range indexes give null rather than an exception; with two segments, indexes 0
		// and 1 are valid and 2 gives null.
		return index >= 0 && index < this.totalNumberOfSegments() ? this.segments.get(index) : null;
	}

	public int indexOfSegment(Segment segment) {
		// Segment.equals compares providedId only, so this finds the first segment with the same
		// providedId, or -1; segments that lack a providedId all match each other.
		return this.segments.indexOf(segment);
	}

	@Override
	public boolean hasMetadataEntry(String key) {
		// A missing key, a null value and a whitespace-only value all count as no entry.
		return TripStoreUtils.isNotEmpty(this.getMetadataEntry(key));
	}

	@Override
	public String getMetadataEntry(String key)  {
		return this.metadata.get(key);
	}

	@Override
	public void addMetadataEntry(String key, String value) {
		this.metadata.put(key, value);
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;

		if (this == o)
			result = true;
		else if (!(o instanceof Trip))
			result = false;
		else {
			Trip that = (Trip) o;

			// Trips that both lack a providedId compare equal, even when their id values differ,
			// since result keeps its initial true.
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
		// Only providedId feeds the hash, which matches equals; null gives 0.
		return (providedId == null) ? 0 : providedId.hashCode();
	}

	@Override
	public String toString() {
		return "Trip{" +
				"id='" + id + '\'' +
				", version=" + version +
				", title='" + title + '\'' +
				", providedId='" + providedId + '\'' +
				", startTime=" + startTime +
				", endTime=" + endTime +
				", startTimeZone=" + startTimeZone +
				", endTimeZone=" + endTimeZone +
				", destination=" + destination +
				", dateCreated=" + dateCreated +
				", dateModified=" + dateModified +
				", bookingStatus=" + bookingStatus +
				", owners=" + owners +
				", segments=" + segments +
				", metadata=" + metadata +
				'}';
	}

}
