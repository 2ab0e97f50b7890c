/*
 * Assembles a TripUpdate by chaining: the constructor creates one update, and each with* call
 * hands one map of string pairs to it for the trip, segment or leg level, then returns this
 * builder.
 */
package com.ixrerex.tripstore.client.tripquery.builder;

import com.ixrerex.tripstore.client.tripquery.TripUpdate;

import java.util.Map;

/**
 * Utility class to facilitate trip update creation.
 * 
 */
public final class TripUpdateBuilder {

	private TripUpdate tripUpdate;

	public TripUpdateBuilder() {
		tripUpdate = new TripUpdate();
	}

	public static TripUpdateBuilder get() {
		return new TripUpdateBuilder();
	}

	/**
	 * Returns the builder's own instance, so any with* call made afterwards changes the update
	 * already built.
	 */
	public TripUpdate build() {
		return tripUpdate;
	}

	public TripUpdateBuilder withTripUpdates(Map<String, String> tripUpdates) {
		tripUpdate.setTripUpdates(tripUpdates);
		return this;
	}

	public TripUpdateBuilder withSegmentUpdates(
			Map<String, String> segmentUpdates) {
		tripUpdate.setSegmentUpdates(segmentUpdates);
		return this;
	}

	public TripUpdateBuilder withLegFilters(Map<String, String> legUpdates) {
		tripUpdate.setLegUpdates(legUpdates);
		return this;
	}
}
