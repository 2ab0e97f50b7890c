/*
 * Fills in a Trip through chained calls: get() makes a builder around a new, empty Trip, each
 * with* method sets one field and returns the builder, and build() returns that Trip. Segments and
 * owners each have a varargs form that copies into a new collection and a collection form that
 * passes the caller's own; id, version and the created and modified times are set only from what
 * the caller gives.
 */
package com.ixrerex.tripstore.client.builder;

import com.ixrerex.tripstore.client.Location;
import com.ixrerex.tripstore.client.Segment;
import com.ixrerex.tripstore.client.TimeZone;
import com.ixrerex.tripstore.client.Trip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

public final class TripBuilder {

    /**
     * build() returns this reference, not a copy, so the builder and the caller share one Trip.
     */
    private Trip trip = new Trip();

    public static TripBuilder get() {
        return new TripBuilder();
    }

    public Trip build() {
        return trip;
    }

    public TripBuilder withId(String id) {
        trip.setId(id);
        return this;
    }

    public TripBuilder withVersion(Long version) {
        trip.setVersion(version);
        return this;
    }

    public TripBuilder withTitle(String title) {
        trip.setTitle(title);
        return this;
    }

    public TripBuilder withProvidedId(String providedId) {
        trip.setProvidedId(providedId);
        return this;
    }

    public TripBuilder withStartTime(DateTime startTime) {
        trip.setStartTime(startTime);
        return this;
    }

    public TripBuilder withEndTime(DateTime endTime) {
        trip.setEndTime(endTime);
        return this;
    }

    public TripBuilder withStartTimeZone(TimeZone startTimeZone) {
        trip.setStartTimeZone(startTimeZone);
        return this;
    }

    public TripBuilder withEndTimeZone(TimeZone endTimeZone) {
        trip.setEndTimeZone(endTimeZone);
        return this;
    }

    public TripBuilder withDateCreated(DateTime dateCreated) {
        trip.setDateCreated(dateCreated);
        return this;
    }

    public TripBuilder withDateModified(DateTime dateModified) {
        trip.setDateModified(dateModified);
        return this;
    }

    /**
     * Owners go into a HashSet, so duplicates collapse: withOwners("a", "a", "b") stores two
     * owners, and their argument order is not kept.
     */
    public TripBuilder withOwners(String... owners) {
        trip.setOwners(new HashSet<String>(Arrays.asList(owners)));
        return this;
    }

    public TripBuilder withOwners(Set<String> owners) {
        trip.setOwners(owners);
        return this;
    }

    /**
     * Segments keep argument order in a new ArrayList; no arguments give an empty list.
     */
    public TripBuilder withSegments(Segment... segments) {
        trip.setSegments(new ArrayList<Segment>(Arrays.asList(segments)));
        return this;
    }

    public TripBuilder withSegments(List<Segment> segments) {
        trip.setSegments(segments);
        return this;
    }

    public TripBuilder withMetadata(Map<String, String> metadata) {
        trip.setMetadata(metadata);
        return this;
    }

    public TripBuilder withDestination(Location destination) {
        trip.setDestination(destination);
        return this;
    }
}
