package com.ixrerex.tripstore.client;

import java.util.ArrayList;
import java.util.List;

public class TripStoreUtils {

	private static final String NULL_TRIP = "Trip [null]";

	/**
	 * is string not empty?<br>
	 * returns <code>false</code> if string is null, has no characters or comprises only whitespace<br>
	 * returns <code>true</code> if string contains any non-whitespace character
	 */
	public static boolean isNotEmpty(final String string) {
		return !isEmpty(string);
	}

	/**
	 * string is empty if it is null, contains no characters, or contains only whitespace
	 */
	public static boolean isEmpty(final String string) {
		boolean result = true;
		int strLen;

		// Null and "" skip the loop and stay empty. Otherwise the first non-whitespace character
		// ends the scan.
		if (string != null && (strLen = string.length()) != 0) {
			for (int i = 0; i < strLen; i++) {
				// "  \t" is empty and " a " is not. A no-break space is not whitespace to
				// Character.isWhitespace, so it makes a string non-empty.
				if (!Character.isWhitespace(string.charAt(i))) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/** 
	 * Trip description contains only basic information 
	 */
	public static String shortToString(Trip trip) {
		return trip == null ?
				NULL_TRIP :
				"Trip [providedId=" + trip.getProvidedId() + "]";
	}

	/** 
	 * Trip description contains more details regarding dates, owners, and contained segments 
	 */
	public static String mediumToString(Trip trip) {
		return trip == null ?
				NULL_TRIP :
				"Trip [providedId=" + trip.getProvidedId()
				+ ", startTime=" + trip.getStartTime()
				+ ", endTime=" + trip.getEndTime()
				+ ", owners=" + trip.getOwners()
				+ ", segments=" + segmentTypesFromSegments(trip.getSegments())
				+ "]";
	}

	/**
	 * Trip description contains all details regarding Trip
	 */
	public static String fullToString(Trip trip) {
		return trip == null ? NULL_TRIP : trip.toString();
	}

	/**
	 * extract segment types from segments, keeps ordering if present  
	 */
	public static List<SegmentType> segmentTypesFromSegments(List<Segment> segments) {
		// Always returns a list, which is empty for null or empty input.
		final List<SegmentType> segmentTypes = new ArrayList<SegmentType>();

		if (segments != null) {
			for (Segment segment : segments) {
				// A segment with no type adds null, so positions stay aligned with the segments. A
				// null element in the list throws NullPointerException.
				segmentTypes.add(segment.getSegmentType());
			}
		}

		return segmentTypes;
	}

	/**
	 * Fails with IllegalArgumentException carrying the given message, rather than a
	 * NullPointerException.
	 */
	public static void assertNotNull(final Object obj, final String message) {
		if (obj == null) {
			throw new IllegalArgumentException(message);
		}
	}

}
