/*
 * Lists how a time zone was determined, with a case-insensitive name lookup that returns null when
 * no constant matches.
 */
package com.ixrerex.tripstore.client;

public enum TimeZoneEvaluationType {

	GEOLOCATION, CITY, COUNTRY, APPROXIMATION;

	public static TimeZoneEvaluationType getTimeZoneEvaluationType(final String value) {
		for (TimeZoneEvaluationType type : TimeZoneEvaluationType.values()) {
			if (type.name().equalsIgnoreCase(value)) {
				return type;
			}
		}
		return null;
	}

}
