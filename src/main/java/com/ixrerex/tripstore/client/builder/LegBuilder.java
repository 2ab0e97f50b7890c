/*
 * Fills in a Leg through chained calls: get() makes a builder around a new, empty Leg, each with*
 * method sets one field and returns the builder, and build() returns that Leg. buildOriginal
 * copies the current values into a separate OriginalLeg, which withOriginalLeg can then attach to
 * a leg.
 */
package com.ixrerex.tripstore.client.builder;

import com.ixrerex.tripstore.client.Leg;
import com.ixrerex.tripstore.client.LegStatus;
import com.ixrerex.tripstore.client.Location;
import com.ixrerex.tripstore.client.OriginalLeg;
import com.ixrerex.tripstore.client.PaxInfo;
import com.ixrerex.tripstore.client.TimeZone;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public final class LegBuilder {

    /**
     * build() returns this reference, not a copy, so with* calls made after build() still change
     * the returned leg.
     */
    private Leg leg = new Leg();

    public static LegBuilder get() {
        return new LegBuilder();
    }

    public Leg build() {
        return leg;
    }

    /**
     * Reads the values present when it is called, so call it after the with* calls it should
     * reflect. Lists and maps are passed on as the getters return them, with no copy made here,
     * and the leg's own original leg is not carried over.
     */
    public OriginalLeg buildOriginal() {
        OriginalLeg originalLeg = new OriginalLeg();
        originalLeg.setProvidedId(leg.getProvidedId());
        // The status is passed on only when hasStatus() is true, as its name() string; otherwise
        // the original's status stays unset.
        if (leg.hasStatus()) {
            originalLeg.setStatus(leg.getStatus().name());
        }
        originalLeg.setStartPoint(leg.getStartPoint());
        originalLeg.setEndPoint(leg.getEndPoint());
        originalLeg.setStartTime(leg.getStartTime());
        originalLeg.setEndTime(leg.getEndTime());
        originalLeg.setStartTimeZone(leg.getStartTimeZone());
        originalLeg.setEndTimeZone(leg.getEndTimeZone());
        originalLeg.setVendor(leg.getVendor());
        originalLeg.setVendorCode(leg.getVendorCode());
        originalLeg.setVendorLegNumber(leg.getVendorLegNumber());
        originalLeg.setPassengers(leg.getPassengers());
        originalLeg.setMetadata(leg.getMetadata());
        return originalLeg;
    }

    public LegBuilder withProvidedId(String providedId) {
        leg.setProvidedId(providedId);
        return this;
    }

    public LegBuilder withStatus(LegStatus status) {
        // A null status is ignored rather than clearing an earlier one:
        // withStatus(s).withStatus(null) keeps s.name().
        if (status != null) {
            leg.setStatus(status.name());
        }
        return this;
    }

    public LegBuilder withStartPoint(Location startPoint) {
        leg.setStartPoint(startPoint);
        return this;
    }

    public LegBuilder withEndPoint(Location endPoint) {
        leg.setEndPoint(endPoint);
        return this;
    }

    public LegBuilder withStartTime(DateTime startTime) {
        leg.setStartTime(startTime);
        return this;
    }

    public LegBuilder withEndTime(DateTime endTime) {
        leg.setEndTime(endTime);
        return this;
    }

    public LegBuilder withStartTimeZone(TimeZone startTimeZone) {
        leg.setStartTimeZone(startTimeZone);
        return this;
    }

    public LegBuilder withEndTimeZone(TimeZone endTimeZone) {
        leg.setEndTimeZone(endTimeZone);
        return this;
    }

    public LegBuilder withVendor(String vendor) {
        leg.setVendor(vendor);
        return this;
    }

    public LegBuilder withVendorCode(String vendorCode) {
        leg.setVendorCode(vendorCode);
        return this;
    }

    public LegBuilder withVendorLegNumber(String vendorLegNumber) {
        leg.setVendorLegNumber(vendorLegNumber);
        return this;
    }

    /**
     * Copies the arguments into a new ArrayList, so the leg gets a growable list; with no
     * arguments it gets an empty one.
     */
    public LegBuilder withPassengers(PaxInfo... passengers) {
        leg.setPassengers(new ArrayList<PaxInfo>(Arrays.asList(passengers)));
        return this;
    }

    /**
     * Passes the caller's list itself to the setter, with no copy made here.
     */
    public LegBuilder withPassengers(List<PaxInfo> passengers) {
        leg.setPassengers(passengers);
        return this;
    }

    public LegBuilder withMetadata(Map<String, String> metadata) {
        leg.setMetadata(metadata);
        return this;
    }

    public LegBuilder withOriginalLeg(OriginalLeg originalLeg) {
        leg.setOriginalLeg(originalLeg);
        return this;
    }
}
