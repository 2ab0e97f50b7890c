/*
 * Wraps a trip-store Trip in a Parcelable, Serializable model and answers trip-level questions
 * about check-in, boarding passes and timing. The Trip constructor copies scalar fields, converts
 * each Segment to a SiaSegment, and reads booking details and flags from the trip's string
 * metadata. The Parcel constructor and writeToParcel must keep one field order so a trip survives
 * being passed between Android components. Most queries walk segments and then their legs in
 * stored order, deferring per-leg and per-passenger rules to SiaLeg and SiaPassenger. Equality and
 * hashing use only providedId.
 */
package com.ixrerex.android.silkair.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.ixrerex.tripstore.client.Segment;
import com.ixrerex.tripstore.client.SegmentType;
import com.ixrerex.tripstore.client.TimeZone;
import com.ixrerex.tripstore.client.Trip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;

/**
 * TripStore Trip object wrapper
 */
public class SiaTrip implements Parcelable, Serializable {
    private static final long serialVersionUID = 7029204427251979806L;

    private static final String TRIP_META_KEY_PNR = "pnr";
    private static final String TRIP_META_KEY_LAST_NAME = "lastName";
    private static final String TRIP_META_KEY_CHECK_IN_STATUS = "checkInStatus";
    private static final String TRIP_META_KEY_CONTACT_EMAIL = "contactEmail";
    private static final String TRIP_META_KEY_INSURANCE_PURCHASED = "insurancePurchased";
    private static final String TRIP_META_KEY_CARD_VERIFICATION_REQUIRED = "cardVerificationRequired";
    private static final String TRIP_META_KEY_READ = "read";

    private static final String CHECK_IN_STATUS_OPEN = "OPEN";

    /**
     * Orders trips by the start time of the first leg of their first segment. A trip with no
     * segments, or whose first leg has no start time, sorts first.
     */
    public static final Comparator<SiaTrip> START_DATE_COMPARATOR = new Comparator<SiaTrip>() {
        @Override
        public int compare(SiaTrip left, SiaTrip right) {
            // A trip with segments but a null first leg would fail here, so callers rely on every
            // segment having at least one leg.
            DateTime leftFirstSegmentStartTime = left.getFirstSegment() == null ? null : left.getFirstSegment().getFirstLeg().getStartTime();
            DateTime rightFirstSegmentStartTime = right.getFirstSegment() == null ? null : right.getFirstSegment().getFirstLeg().getStartTime();

            // Returning 0 when both are null keeps the ordering consistent for two trips without a
            // start time.
            if (leftFirstSegmentStartTime == null) return rightFirstSegmentStartTime == null ? 0 : -1;
            if (rightFirstSegmentStartTime == null) return 1;

            return leftFirstSegmentStartTime.compareTo(rightFirstSegmentStartTime);
        }
    };

    private String tripId;
    private Long version;
    private String title;
    private String providedId;

    private DateTime startTime;
    private DateTime endTime;
    private TimeZone startTimeZone;
    private TimeZone endTimeZone;

    private DateTime dateCreated;
    private DateTime dateModified;

    /**
     * Replaced in both constructors; the initializer only matters if neither runs first.
     */
    private Set<String> owners = new HashSet<>();
    /**
     * Both constructors fill this pre-built list in place, so it must stay initialized here rather
     * than assigned in them.
     */
    private List<SiaSegment> segments = new ArrayList<>();
    private String pnr;
    private String lastName;
    private String checkInStatus;
    private String contactEmail;
    /**
     * The three metadata-backed flags come from Boolean.parseBoolean, so an absent key or any
     * value other than "true" (ignoring case) yields false.
     */
    private boolean insurancePurchased;
    private boolean cardVerificationRequired;
    /**
     * This and updated are set only through their setters; neither is read from metadata or
     * written to a Parcel, so both come back false after unparceling.
     */
    private boolean deleted;
    /**
     * Loaded from the "read" metadata key and written to a Parcel, unlike deleted and updated.
     */
    private boolean visited;
    private boolean updated;

    /* SOURCE BUSINESS OBJECTS */
    private Trip sourceTrip;

    public static SiaTrip fromTrip(Trip sourceTrip) {
        return new SiaTrip(sourceTrip);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other shifts every later read.
     */
    private SiaTrip(Parcel source) {
        tripId = source.readString();
        // readValue pairs with writeValue, which allows a null version, unlike a primitive long
        // read.
        version = (Long) source.readValue(Long.class.getClassLoader());
        title = source.readString();
        providedId = source.readString();
        startTime = (DateTime) source.readSerializable();
        endTime = (DateTime) source.readSerializable();
        startTimeZone = (TimeZone) source.readSerializable();
        endTimeZone = (TimeZone) source.readSerializable();
        dateCreated = (DateTime) source.readSerializable();
        dateModified = (DateTime) source.readSerializable();
        // Owners travel as a list because Parcel has no set writer; the set is rebuilt here, and
        // any element order from the original set is not preserved.
        ArrayList<String>ownersList = source.readArrayList(String.class.getClassLoader());
        owners = new HashSet<>(ownersList);
        // Fills the already-initialized segments list using SiaSegment's own CREATOR.
        source.readTypedList(segments, SiaSegment.CREATOR);
        pnr = source.readString();
        lastName = source.readString();
        checkInStatus = source.readString();
        contactEmail = source.readString();
        insurancePurchased = source.readByte() != 0;
        cardVerificationRequired = source.readByte() != 0;
        visited = source.readByte() != 0;
        sourceTrip = (Trip) source.readSerializable();
    }

    public SiaTrip(Trip sourceTrip) {
        this.sourceTrip = sourceTrip;

        this.tripId = sourceTrip.getId();
        this.version = sourceTrip.getVersion();
        this.title = sourceTrip.getTitle();
        this.providedId = sourceTrip.getProvidedId();

        this.startTime = sourceTrip.getStartTime();
        this.endTime = sourceTrip.getEndTime();
        this.startTimeZone = sourceTrip.getStartTimeZone();
        this.endTimeZone = sourceTrip.getEndTimeZone();

        this.dateCreated = sourceTrip.getDateCreated();
        this.dateModified = sourceTrip.getDateModified();

        // This constructor makes no copy, so the field refers to whatever set the Trip returns.
        this.owners = sourceTrip.getOwners();

        // Segment order from the source Trip is kept, and the first/last segment helpers depend on
        // that order.
        for (Segment segment : sourceTrip.getSegments()) {
            segments.add(SiaSegment.fromSegment(segment));
        }

        Map<String, String> metaData = sourceTrip.getMetadata();
        // Missing metadata keys leave these strings null, which isOpenForCheckIn treats the same
        // as empty.
        this.pnr = metaData.get(TRIP_META_KEY_PNR);
        this.lastName = metaData.get(TRIP_META_KEY_LAST_NAME);
        this.checkInStatus = metaData.get(TRIP_META_KEY_CHECK_IN_STATUS);
        this.contactEmail = metaData.get(TRIP_META_KEY_CONTACT_EMAIL);
        this.insurancePurchased = Boolean.parseBoolean(metaData.get(TRIP_META_KEY_INSURANCE_PURCHASED));
        this.cardVerificationRequired = Boolean.parseBoolean(metaData.get(TRIP_META_KEY_CARD_VERIFICATION_REQUIRED));
        // The "read" key feeds visited.
        this.visited = Boolean.parseBoolean(metaData.get(TRIP_META_KEY_READ));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tripId);
        dest.writeValue(version);
        dest.writeString(title);
        dest.writeString(providedId);
        dest.writeSerializable(startTime);
        dest.writeSerializable(endTime);
        dest.writeSerializable(startTimeZone);
        dest.writeSerializable(endTimeZone);
        dest.writeSerializable(dateCreated);
        dest.writeSerializable(dateModified);
        // Copies the set into a list so writeList can store it; the Parcel constructor turns it
        // back into a set.
        dest.writeList(new ArrayList<>(owners));
        dest.writeTypedList(segments);
        dest.writeString(pnr);
        dest.writeString(lastName);
        dest.writeString(checkInStatus);
        dest.writeString(contactEmail);
        dest.writeByte(insurancePurchased ? (byte) 1 : (byte) 0);
        dest.writeByte(cardVerificationRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(visited ? (byte) 1 : (byte) 0);
        // The source Trip is serialized last, after the three flag bytes, matching the read order.
        dest.writeSerializable(sourceTrip);
    }

    public static final Creator<SiaTrip> CREATOR = new Creator<SiaTrip>() {
        public SiaTrip createFromParcel(Parcel source) {
            return new SiaTrip(source);
        }

        public SiaTrip[] newArray(int size) {
            return new SiaTrip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Trip getSourceTrip() {
        return sourceTrip;
    }

    public String getId() {
        return tripId;
    }

    public Long getVersion() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public String getProvidedId() {
        return providedId;
    }

    public DateTime getStartTime() {
        return startTime;
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public TimeZone getStartTimeZone() {
        return startTimeZone;
    }

    public TimeZone getEndTimeZone() {
        return endTimeZone;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    public DateTime getDateModified() {
        return dateModified;
    }

    public Set<String> getOwners() {
        return owners;
    }

    public List<SiaSegment> getSegments() {
        return segments;
    }

    public String getPnr() {
        return pnr;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCheckInStatus() {
        return checkInStatus;
    }

    public String getContactEmail() { return contactEmail; }

    public boolean isInsurancePurchased() {
        return insurancePurchased;
    }

    public SiaSegment getFirstSegment() {
        return segmentAtIndex(0);
    }

    public boolean isCardVerificationRequired() { return cardVerificationRequired; }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public SiaSegment getLastSegment() {
        int index = segments.size() - 1;
        return segmentAtIndex(index);
    }

    /**
     * Any index outside 0..size-1 yields null instead of throwing, so getLastSegment on an empty
     * list (index -1) returns null.
     */
    public SiaSegment segmentAtIndex(int index) {
        return index >= 0 && index < segments.size() ? getSegments().get(index) : null;
    }

    /**
     * Upcoming means the last segment ends within the next day's grace: an end of 10:00 yesterday
     * becomes 10:00 today after plusDays(1), so at 09:00 today the trip is still upcoming. No
     * segments or no end time gives false.
     */
    public boolean isUpcoming() {
        SiaSegment lastSegment = getLastSegment();
        return lastSegment != null &&
                lastSegment.getEndTime() != null &&
                lastSegment.getEndTime().plusDays(1).isAfter(DateTime.now());
    }

    public boolean isOpenForCheckIn() {
        // Cheap field checks run first; checkInStatus being non-empty here is what lets the final
        // equalsIgnoreCase call run without a null check.
        if (isLastFlightPast() || TextUtils.isEmpty(checkInStatus) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(pnr)) {
            return false;
        }

        List<SiaLeg> availableForCheckInLegs = getLegsAvailableForCheckIn();
        if (availableForCheckInLegs == null || availableForCheckInLegs.isEmpty()){
            return false;
        }

        // Only the first open leg, in segment-then-leg order, is checked for passengers.
        SiaLeg siaLeg = availableForCheckInLegs.get(0);
        if (siaLeg.getPassengers() == null || siaLeg.getPassengers().isEmpty()){
            return false;
        }

        // Matches "OPEN" ignoring case, so "open" or "Open" also count.
        return checkInStatus.equalsIgnoreCase(CHECK_IN_STATUS_OPEN);
    }

    /**
     * Uses the start time of the last leg of the last segment, not its end time. A missing
     * segment, leg or start time gives false, so such trips are treated as not past.
     */
    public boolean isLastFlightPast() {
        return getLastSegment() == null || getLastSegment().getLastLeg() == null
                || getLastSegment().getLastLeg().getStartTime() == null ? false :
                getLastSegment().getLastLeg().getStartTime().isBeforeNow();
    }

    /**
     * Considers only legs open for check-in; with no such legs the loop never runs and the result
     * is true.
     */
    public boolean areAllPassengersCheckedIn() {
        for (SiaLeg leg : getLegsAvailableForCheckIn()) {
            if (!leg.areAllPassengersCheckedIn()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Like areAllPassengersCheckedIn, it looks only at legs open for check-in, so passengers
     * checked in on other legs are not counted.
     */
    public boolean hasCheckedInPassengers() {
        for (SiaLeg leg : getLegsAvailableForCheckIn()) {
            for (SiaPassenger passenger : leg.getPassengers()) {
                if (passenger.isCheckedIn()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects legs of every segment type whose own status and time window allow check-in, in
     * segment-then-leg order; the result is never null but may be empty.
     */
    public List<SiaLeg> getLegsAvailableForCheckIn() {
        List<SiaLeg> result = new ArrayList<>();
        for (SiaSegment segment : getSegments()) {
            for (final SiaLeg leg : segment.getLegs()) {
                if (leg.isCheckInStatusOpenAndWithinWindowTime()) {
                    result.add(leg);
                }
            }
        }
        return result;
    }

    /**
     * Takes the end point of the first segment, not the last, so for a multi-segment trip this is
     * the first segment's arrival; null when there is no segment or end point.
     */
    public String getDestIata() {
        String destIata = null;
        final SiaSegment firstSegment = getFirstSegment();
        if (null != firstSegment) {
            final SiaLocation siaLocation = firstSegment.getEndPoint();
            if (null != siaLocation) {
                destIata = siaLocation.getShortName();
            }
        }
        return destIata;
    }

    /**
     * Counts legs across all segments in stored order, regardless of segment type, and matches
     * with equals. With segments of 2 and 3 legs, the second leg of the second segment gives 3; no
     * match gives -1. These indexes need not match positions in getFlightLegsWithSegment, which
     * filters and sorts.
     */
    public int indexOf(SiaLeg leg) {
        int i = 0;
        for (SiaSegment segment : segments){
            for (SiaLeg segmentLeg : segment.getLegs()){
                if (segmentLeg.equals(leg)){
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    /**
     * Pairs each leg of a FLIGHT segment with its owning segment, then orders the pairs by leg
     * start time; Collections.sort is stable, so legs with equal start times keep their
     * segment-then-leg order.
     */
    public List<Pair<SiaLeg, SiaSegment>> getFlightLegsWithSegment() {
        List<Pair<SiaLeg, SiaSegment>> pairs = new ArrayList<>();

        for (SiaSegment segment : segments) {
            for (SiaLeg leg : segment.getLegs()) {
                if (SegmentType.FLIGHT.equals(segment.getSegmentType())) {
                    pairs.add(new Pair<>(leg, segment));
                }
            }
        }

        Collections.sort(pairs, new Comparator<Pair<SiaLeg, SiaSegment>>() {
            @Override
            public int compare(Pair<SiaLeg, SiaSegment> lhs, Pair<SiaLeg, SiaSegment> rhs) {
                // Every flight leg must have a start time, since a null on the left side would
                // throw here.
                return lhs.first.getStartTime().compareTo(rhs.first.getStartTime());
            }
        });

        return pairs;
    }

    /**
     * Requires at least one segment, since getFirstSegment returns null for an empty trip; the
     * same holds for getLastLegOfLastSegment.
     */
    public SiaLeg getFirstLegOfFirstSegment() {
        return getFirstSegment().getFirstLeg();
    }

    public SiaLeg getLastLegOfLastSegment() {
        return getLastSegment().getLastLeg();
    }

    /**
     * Scans in stored order, not by time, and returns the first leg whose start is strictly after
     * now; null when every leg has started or the trip has no legs.
     */
    public SiaLeg getFirstNondepartedLeg() {
        final DateTime now = DateTime.now();
        for (SiaSegment segment : getSegments()) {
            for (SiaLeg leg : segment.getLegs()) {
                if (now.isBefore(leg.getStartTime())) {
                    return leg;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at flight legs and needs one passenger who may print, is not an infant for this
     * purpose, and is checked in; the first match ends the search.
     */
    public boolean canAtLeastOnePassengerPrintMbp() {
        for (final Pair<SiaLeg, SiaSegment> trip : getFlightLegsWithSegment()) {
            for (final SiaPassenger passenger : trip.first.getPassengers()) {
                if (passenger.canPrintMbp() && !passenger.isInfantForMbp() && passenger.isCheckedIn()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the print check, this looks only at canGenerateEbp, with no infant or checked-in test
     * here.
     */
    public boolean canAtLeastOnePassengerSendMbpEmail() {
        for (final Pair<SiaLeg, SiaSegment> trip : getFlightLegsWithSegment()) {
            for (final SiaPassenger passenger : trip.first.getPassengers()) {
                if (passenger.canGenerateEbp()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Includes legs from every segment type and ignores the check-in window, unlike
     * getLegsAvailableForCheckIn.
     */
    public List<SiaLeg> getCheckedInLegs() {
        final List<SiaLeg> result = new ArrayList<>();
        for (SiaSegment segment : getSegments()) {
            for (final SiaLeg leg : segment.getLegs()) {
                if (leg.getCheckedInPassengersCount() > 0) {
                    result.add(leg);
                }
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SiaTrip)) return false;

        SiaTrip that = (SiaTrip) other;
        // Two trips with different tripIds but the same providedId are equal, and two trips with
        // null providedId are also equal.
        return providedId == null ? that.providedId == null : providedId.equals(that.providedId);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal trips always share a hash; all
        // null-providedId trips hash to 0.
        return providedId == null ? 0 : providedId.hashCode();
    }

    @Override
    public String toString() {
        // Contact email, the boolean flags and the source Trip are left out of this text.
        return "SiaTrip{" +
                "tripId='" + tripId + '\'' +
                ", version=" + version +
                ", title='" + title + '\'' +
                ", providedId='" + providedId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startTimeZone=" + startTimeZone +
                ", endTimeZone=" + endTimeZone +
                ", dateCreated=" + dateCreated +
                ", dateModified=" + dateModified +
                ", owners=" + owners +
                ", segments=" + segments +
                ", pnr='" + pnr + '\'' +
                ", lastName='" + lastName + '\'' +
                ", checkInStatus='" + checkInStatus + '\'' +
                '}';
    }
}
