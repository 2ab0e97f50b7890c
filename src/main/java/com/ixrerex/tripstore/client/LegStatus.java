package com.ixrerex.tripstore.client;

/**
 * Represents the status of a leg.
 * 
 */
public enum LegStatus {

	/**
	 * Leg status : unknown
	 */
	UNKNOWN,

	/**
	 * Leg status : cancelled
	 */
	CANCELLED,

	/**
	 * Leg status : arrived
	 */
	ARRIVED,

	/**
	 * Leg status : active
	 */
	ACTIVE,

	/**
	 * Leg status : redirected
	 */
	REDIRECTED,

	/**
	 * Leg status : scheduled
	 */
	SCHEDULED,

	/**
	 * Leg status : diverted
	 */
	DIVERTED,

	/**
	 * Leg status : delayed
	 */
	DELAYED,
	
	/**
    * Leg Status: Updated
    */
	UPDATED;

	/**
	 * Matches the constant name ignoring case. Null or unmatched input returns null, not UNKNOWN,
	 * so a missing status stays distinct from UNKNOWN.
	 */
	public static LegStatus getLegStatus(String value) {
		for (LegStatus status : values()) {
			if (status.name().equalsIgnoreCase(value)) {
				return status;
			}
		}
		return null;
	}
}
