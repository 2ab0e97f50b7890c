package com.ixrerex.tripstore.client.tripquery;

/**
 * How a TripFilter compares a field with its values; sent by name.
 */
public enum MatcherType {
	/** the field equals one of the values */
	IN
}
