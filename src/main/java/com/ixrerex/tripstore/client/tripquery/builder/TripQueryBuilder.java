/*
 * Assembles a TripQuery by chaining: the constructor creates one query, and each with* call
 * replaces one of its three filter sets (trip, segment or leg) and returns this builder.
 */
package com.ixrerex.tripstore.client.tripquery.builder;

import com.ixrerex.tripstore.client.tripquery.TripFilter;
import com.ixrerex.tripstore.client.tripquery.TripQuery;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class that facilitate trip query creation.
 * 
 */
public final class TripQueryBuilder {

	private TripQuery tripQuery;

	public TripQueryBuilder() {
		tripQuery = new TripQuery();
	}

	public static TripQueryBuilder get() {
		return new TripQueryBuilder();
	}

	/**
	 * Returns the builder's own query rather than a copy, so any with* call made afterwards still
	 * changes the query already built.
	 */
	public TripQuery build() {
		return tripQuery;
	}

	public TripQueryBuilder withTripFilters(TripFilter... tripFilters) {
		tripQuery.setTripFilters(toSet(tripFilters));
		return this;
	}

	public TripQueryBuilder withSegmentFilters(TripFilter... segmentFilters) {
		tripQuery.setSegmentFilters(toSet(segmentFilters));
		return this;
	}

	public TripQueryBuilder withLegFilters(TripFilter... legFilters) {
		tripQuery.setLegFilters(toSet(legFilters));
		return this;
	}

	/**
	 * The new HashSet drops duplicate filters, and a call with no arguments gives an empty set.
	 */
	private Set<TripFilter> toSet(TripFilter... tripFilters) {
		return new HashSet<TripFilter>(Arrays.asList(tripFilters));
	}
}
