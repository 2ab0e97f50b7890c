/*
 * Fills in a Segment through chained calls: get() makes a builder around a new, empty Segment,
 * each with* method sets one field and returns the builder, and build() returns that Segment. Legs
 * go in through either withLegs form, and times and zones through the paired start and end
 * methods, which are not checked against each other here.
 */
package com.ixrerex.tripstore.client.builder;

import com.ixrerex.tripstore.client.Leg;
import com.ixrerex.tripstore.client.Location;
import com.ixrerex.tripstore.client.Segment;
import com.ixrerex.tripstore.client.SegmentType;
import com.ixrerex.tripstore.client.TimeZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public final class SegmentBuilder {

    /**
     * Shared by every with* call and returned as is by build(), so changes made after build()
     * reach the returned segment.
     */
    private Segment segment = new Segment();

    public static SegmentBuilder get() {
        return new SegmentBuilder();
    }

    public Segment build() {
        return segment;
    }

    public SegmentBuilder withProvidedId(String providedId) {
        segment.setProvidedId(providedId);
        return this;
    }

    public SegmentBuilder withSegmentType(SegmentType segmentType) {
        // The type is stored as its name() string; a null type is skipped, leaving any type set
        // earlier in place.
        if (segmentType != null) {
            segment.setSegmentType(segmentType.name());
        }
        return this;
    }

    public SegmentBuilder withSourceType(String sourceType) {
        segment.setSourceType(sourceType);
        return this;
    }

    public SegmentBuilder withTitle(String title) {
        segment.setTitle(title);
        return this;
    }

    public SegmentBuilder withConfirmationNumber(String confirmationNumber) {
        segment.setConfirmationNumber(confirmationNumber);
        return this;
    }

    public SegmentBuilder withBookingStatus(String bookingStatus) {
        segment.setBookingStatus(bookingStatus);
        return this;
    }

    public SegmentBuilder withStartTime(DateTime startTime) {
        segment.setStartTime(startTime);
        return this;
    }

    public SegmentBuilder withEndTime(DateTime endTime) {
        segment.setEndTime(endTime);
        return this;
    }

    public SegmentBuilder withStartTimeZone(TimeZone startTimeZone) {
        segment.setStartTimeZone(startTimeZone);
        return this;
    }

    public SegmentBuilder withEndTimeZone(TimeZone endTimeZone) {
        segment.setEndTimeZone(endTimeZone);
        return this;
    }

    public SegmentBuilder withStartPoint(Location startPoint) {
        segment.setStartPoint(startPoint);
        return this;
    }

    public SegmentBuilder withEndPoint(Location endPoint) {
        segment.setEndPoint(endPoint);
        return this;
    }

    /**
     * Copies the arguments into a new ArrayList, so the segment gets a growable list; withLegs()
     * with no arguments sets an empty list rather than null.
     */
    public SegmentBuilder withLegs(Leg... legs) {
        segment.setLegs(new ArrayList<Leg>(Arrays.asList(legs)));
        return this;
    }

    /**
     * Passes the caller's list itself to the setter, with no copy made here.
     */
    public SegmentBuilder withLegs(List<Leg> legs) {
        segment.setLegs(legs);
        return this;
    }

    public SegmentBuilder withMetadata(Map<String, String> metadata) {
        segment.setMetadata(metadata);
        return this;
    }
}
