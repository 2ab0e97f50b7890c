/*
 * Mutable record of one trip leg: provided id, status, start and end locations, times and time
 * zones, vendor fields, a passenger list and a string metadata map. The list and map start empty
 * and their setters ignore null, so the passenger helpers and metadata lookups read them without
 * null checks. The copy constructor copies nested objects so the copy can be edited independently,
 * and equality and hashing depend only on the provided id.
 */
package com.ixrerex.tripstore.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class OriginalLeg implements ItineraryItem, Serializable {

	private static final long serialVersionUID = 1L;

	private List<PaxInfo> passengers = new ArrayList<>();
	private Map<String, String> metadata = new HashMap<>();

	private String providedId;

	private LegStatus status;

	private Location startPoint;
	private Location endPoint;

	private DateTime startTime;
	private DateTime endTime;

	private TimeZone startTimeZone;
	private TimeZone endTimeZone;

	private String vendor;
	private String vendorCode;
	private String vendorLegNumber;

	public OriginalLeg() {
		super();
	}

	/**
	 * Copy constructor
	 * @param leg
	 */
	public OriginalLeg(OriginalLeg leg) {
		// Reading the source's getters below requires a non-null source.
		TripStoreUtils.assertNotNull(leg, "Copy constructor requires non-null OriginalLeg object");
		this.providedId = leg.getProvidedId();
		this.status = leg.getStatus();
		if (leg.getStartPoint() != null) {
			this.startPoint = new Location(leg.getStartPoint());
		}
		if (leg.getEndPoint() != null) {
			this.endPoint = new Location(leg.getEndPoint());
		}
		// Joda DateTime values are immutable, so sharing the references is enough, whereas
		// Location and TimeZone get new instances.
		this.startTime = leg.getStartTime();
		this.endTime = leg.getEndTime();
		if (leg.getStartTimeZone() != null) {
			this.startTimeZone = new TimeZone(leg.getStartTimeZone());
		}
		if (leg.getEndTimeZone() != null) {
			this.endTimeZone = new TimeZone(leg.getEndTimeZone());
		}
		this.vendor = leg.getVendor();
		this.vendorCode = leg.getVendorCode();
		this.vendorLegNumber = leg.getVendorLegNumber();
		// Each passenger is copied, so renaming or tagging a passenger on the copy leaves the
		// source leg untouched.
		this.passengers = new ArrayList<PaxInfo>();
		for (PaxInfo passenger : leg.getPassengers()) {
			this.passengers.add(new PaxInfo(passenger));
		}
		// The map is copied one level deep; keys and values are Strings, so nothing inside it is
		// shared mutably.
		this.metadata = new HashMap<String, String>(leg.getMetadata());
	}

	/**
	 * @return id provided by submitter of request
	 */
	@Override
	public String getProvidedId() {
		return providedId;
	}

	@Override
	public void setProvidedId(String providedId) {
		this.providedId = providedId;
	}

	/**
	 * @return start point of leg
	 */
	public Location getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Location startPoint) {
		this.startPoint = startPoint;
	}

	/**
	 * @return location of the ending point
	 */
	public Location getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Location endPoint) {
		this.endPoint = endPoint;
	}

	/**
	 * @return start time of leg
	 */
	@Override
	public DateTime getStartTime() {
		return startTime;
	}

	@Override
	public void setStartTime(DateTime startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return arrival time of the leg
	 */
	@Override
	public DateTime getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(DateTime endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return time zone of this leg's start point
	 */
	@Override
	public TimeZone getStartTimeZone() {
		return startTimeZone;
	}

	@Override
	public void setStartTimeZone(TimeZone startTimeZone) {
		this.startTimeZone = startTimeZone;
	}

	/**
	 * @return time zone of this leg's end point
	 */
	@Override
	public TimeZone getEndTimeZone() {
		return endTimeZone;
	}

	@Override
	public void setEndTimeZone(TimeZone endTimeZone) {
		this.endTimeZone = endTimeZone;
	}

	public List<PaxInfo> getPassengers() {
		return passengers;
	}

	/**
	 * A null argument keeps the current list; a non-null list is stored as given, so the caller
	 * and this leg share it.
	 */
	public void setPassengers(List<PaxInfo> passengers) {
		if (passengers != null) {
			this.passengers = passengers;
		}
	}

	/**
	 * Linear scan returning the first passenger whose name equals the argument exactly,
	 * case-sensitively; passengers with null names never match, and no match gives null.
	 */
	public PaxInfo passengerByName(final String passengerName) {
		TripStoreUtils.assertNotNull(passengerName, "passengerName is null");
		for (PaxInfo p : getPassengers()) {
			if (passengerName.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Find-or-create: looks the name up first and appends a new named PaxInfo only when it is
	 * absent, so calling it twice with the same name leaves one entry and both calls return the
	 * same object.
	 */
	public PaxInfo ensurePassenger(final String passengerName) {
		TripStoreUtils.assertNotNull(passengerName, "passengerName is null");
		PaxInfo p = passengerByName(passengerName);
		if (p == null) {
			p = new PaxInfo();
			p.setName(passengerName);
			getPassengers().add(p);
		}
		return p;
	}

	/**
	 * Adds an unnamed passenger only when the list is empty, then returns the first one; with two
	 * passengers already present it adds nothing and returns the first.
	 */
	public PaxInfo ensurePassenger() {
		if (!hasPassengers()) {
			getPassengers().add(new PaxInfo());
		}
		return firstPassenger();
	}

	/**
	 * @return status of leg
	 */
	public LegStatus getStatus() {
		return status;
	}

	/**
	 * The text is matched case-insensitively against LegStatus names, so "delayed" sets DELAYED,
	 * while unknown text or null sets the status to null.
	 */
	public void setStatus(String status) {
		this.status = LegStatus.getLegStatus(status);
	}

	/**
	 * Vendor identifier of the vendor that has issued this leg.
	 * @return vendor ID
	 */
	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getVendorCode() {
		return vendorCode;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public String getVendorLegNumber() {
		return vendorLegNumber;
	}

	public void setVendorLegNumber(String vendorLegNumber) {
		this.vendorLegNumber = vendorLegNumber;
	}

	@Override
	public Map<String, String> getMetadata() {
		return metadata;
	}

	@Override
	public void setMetadata(Map<String, String> metadata) {
		if (metadata != null) {
			this.metadata = metadata;
		}
	}

	@Override
	public boolean hasProvidedId() {
		return TripStoreUtils.isNotEmpty(providedId);
	}

	public boolean hasStatus() {
		return status != null;
	}

	/**
	 * These checks compare by identity and all return false while status is null.
	 */
	public boolean statusIsUnknown() {
		return status == LegStatus.UNKNOWN;
	}

	public boolean statusIsCancelled() {
		return status == LegStatus.CANCELLED;
	}

	public boolean statusIsArrived() {
		return status == LegStatus.ARRIVED;
	}

	public boolean statusIsActive() {
		return status == LegStatus.ACTIVE;
	}

	public boolean statusIsRedirected() {
		return status == LegStatus.REDIRECTED;
	}

	public boolean statusIsScheduled() {
		return status == LegStatus.SCHEDULED;
	}

	public boolean statusIsDiverted() {
		return status == LegStatus.DIVERTED;
	}

	public boolean statusIsDelayed() {
		return status == LegStatus.DELAYED;
	}
	
	public boolean statusIsUpdated() {
      return status == LegStatus.UPDATED;
    }

	public boolean hasStartPoint() {
		return startPoint != null;
	}

	public boolean hasEndPoint() {
		return endPoint != null;
	}

	@Override
	public boolean hasStartTime() {
		return startTime != null;
	}

	@Override
	public boolean hasEndTime() {
		return endTime != null;
	}

	@Override
	public boolean hasStartTimeZone() {
		return startTimeZone != null;
	}

	@Override
	public boolean hasEndTimeZone() {
		return endTimeZone != null;
	}

	@Override
	public LocalDateTime localStartTime() {
		// toLocalDateTime drops the offset but keeps the wall-clock fields in the DateTime's own
		// zone, so 10:00 at +02:00 becomes local 10:00, not 08:00.
		return hasStartTime() ? startTime.toLocalDateTime() : null;
	}

	@Override
	public LocalDateTime localEndTime() {
		return hasEndTime() ? endTime.toLocalDateTime() : null;
	}

	public boolean hasVendor() {
		return TripStoreUtils.isNotEmpty(vendor);
	}

	public boolean hasVendorCode() {
		return TripStoreUtils.isNotEmpty(vendorCode);
	}

	public boolean hasVendorLegNumber() {
		return TripStoreUtils.isNotEmpty(vendorLegNumber);
	}

	public boolean hasPassengers() {
		return totalNumberOfPassengers() > 0;
	}

	public int totalNumberOfPassengers() {
		return passengers.size();
	}

	public PaxInfo firstPassenger() {
		return passengerAtIndex(0);
	}

	public PaxInfo lastPassenger() {
		// With an empty list the index is -1, which passengerAtIndex turns into null rather than
		// an exception.
		final int lastIndex = totalNumberOfPassengers() - 1;
		return passengerAtIndex(lastIndex);
	}

	public PaxInfo passengerAtIndex(int index) {
		return index >= 0 && index < totalNumberOfPassengers() ? passengers.get(index) : null;
	}

	public int indexOfPassenger(PaxInfo p) {
		// indexOf uses PaxInfo.equals, which compares names, so this finds the first passenger
		// with the same name even if it is another instance.
		return passengers.indexOf(p);
	}

	@Override
	public boolean hasMetadataEntry(String key) {
		// Checks the stored value, not key presence, so a key mapped to null is treated like a
		// missing one.
		return TripStoreUtils.isNotEmpty(getMetadataEntry(key));
	}

	@Override
	public String getMetadataEntry(String key) {
		return metadata.get(key);
	}

	@Override
	public void addMetadataEntry(String key, String value) {
		metadata.put(key, value);
	}

	/**
	 * Checking based on the providedId
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof OriginalLeg)) {
			return false;
		} else {
			OriginalLeg o = (OriginalLeg) other;
			// Two legs without provided ids are equal, and a Leg equals an OriginalLeg with the
			// same id because subclasses pass the instanceof test.
			if (this.providedId == null) {
				return o.providedId == null;
			} else {
				return this.providedId.equals(o.providedId);
			}
		}
	}

	@Override
	public int hashCode() {
		// Matches equals: legs with a null id all hash to 0, and equal ids give equal hashes.
		return providedId == null ? 0 : providedId.hashCode();
	}

	@Override
	public String toString() {
		return "OriginalLeg [providedId=" + providedId + ", status=" + status + ", startPoint="
				+ startPoint + ", endPoint=" + endPoint + ", startTime=" + startTime + ", endTime="
				+ endTime + ", startTimeZone=" + startTimeZone + ", endTimeZone=" + endTimeZone
				+ ", vendor=" + vendor + ", vendorCode=" + vendorCode + ", vendorLegNumber="
				+ vendorLegNumber + ", passengers=" + passengers + ", metadata=" + metadata + "]";
	}

}
