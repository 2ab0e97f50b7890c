/*
 * Describes a time zone by id and name, plus how it was determined. The copy constructor rejects
 * null through TripStoreUtils.assertNotNull and then copies all three fields. Equality and hashing
 * use timeZoneId alone, so two zones with the same id but different names compare equal.
 */
package com.ixrerex.tripstore.client;

import java.io.Serializable;

/**
 * TimeZone data class
 *
 * time zone may be provided by giving ID or name
 */
public class TimeZone implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * time zone Id
	 */
	private String timeZoneId;

	/**
	 * time zone name
	 */
	private String name;

	/**
	 * time zone evaluation type - indicates how the time zone was evaluated
	 */
	private TimeZoneEvaluationType evaluationType;

	public TimeZone() {}

	public TimeZone(final TimeZone timeZone) {
		TripStoreUtils.assertNotNull(
				timeZone, "Copy constructor requires non-null TimeZone object");
		// Copies the enum value directly, bypassing the string-based setter.
		this.evaluationType = timeZone.getEvaluationType();
		this.name = timeZone.getName();
		this.timeZoneId = timeZone.getTimeZoneId();
	}

	public String getTimeZoneId() {
		return this.timeZoneId;
	}

	public void setTimeZoneId(String timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TimeZoneEvaluationType getEvaluationType() {
		return this.evaluationType;
	}

	public void setEvaluationType(String evaluationType) {
		// The lookup ignores case, so "city" gives CITY; null or an unrecognised name sets the
		// field to null rather than throwing.
		this.evaluationType = TimeZoneEvaluationType.getTimeZoneEvaluationType(evaluationType);
	}

	public boolean hasTimeZoneId() {
		return TripStoreUtils.isNotEmpty(this.timeZoneId);
	}

	public boolean hasName() {
		return TripStoreUtils.isNotEmpty(this.name);
	}

	public boolean hasEvaluationType() {
		return this.evaluationType != null;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = true;

		if (this == o)
			result = true;
		else if (!(o instanceof TimeZone))
			result = false;
		else {
			TimeZone that = (TimeZone) o;

			// Two zones whose ids are both null compare equal because result keeps its initial
			// true.
			if (timeZoneId == null) {
				if (that.timeZoneId != null)
					result = false;
			} else {
				result = timeZoneId.equals(that.timeZoneId);
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Only timeZoneId feeds the hash, which matches equals; null gives 0.
		return (timeZoneId == null) ? 0 : timeZoneId.hashCode();
	}

	@Override
	public String toString() {
		return "TimeZone [timeZoneId=" + timeZoneId + ", name=" + name + ", evaluationType="
				+ evaluationType + "]";
	}

}
