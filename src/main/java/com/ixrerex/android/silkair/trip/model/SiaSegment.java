/*
 * Copies a trip store Segment into a model that is both Parcelable and Serializable. It converts
 * the start and end locations and each leg into the app's own types, and derives a FlightStatus
 * from the booking status text. FlightStatus pairs each state with a string resource for display.
 * Parcel writes and reads must follow the same field order. Accessors give positional and
 * time-filtered views of the leg list, and equality rests on the provided id alone.
 */
package com.ixrerex.android.silkair.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.ixrerex.android.silkair.R;
import com.ixrerex.tripstore.client.Leg;
import com.ixrerex.tripstore.client.Segment;
import com.ixrerex.tripstore.client.SegmentType;
import com.ixrerex.tripstore.client.TimeZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Parcelable model built from a trip store Segment, holding its data and legs.
 */
public class SiaSegment implements Parcelable, Serializable {

    /**
     * Fixed so serialized segments stay readable; changing it makes earlier serialized forms fail
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -8803068622533479594L;

    public static SiaSegment fromSegment(final Segment segment) {
        return new SiaSegment(segment);
    }

    /**
     * Constant names must match booking status text exactly, because the constructor maps that
     * text with valueOf. TIME_CHANGE_ON_CONFIRMED and UNABLE_NOT_OPERATING share the same label
     * resource.
     */
    public enum FlightStatus {
        WAIT_LISTED(R.string.flightStatus_waitlisted),
        CONFIRMED(R.string.flightStatus_confirmed),
        AVAILABLE(R.string.flightStatus_available),
        CANCELLED(R.string.flightStatus_cancelled),
        NOT_CONFIRMED(R.string.flightStatus_not_confirmed),
        TIME_CHANGE_ON_CONFIRMED(R.string.flightStatus_schedule_changed),
        UNABLE_NOT_OPERATING(R.string.flightStatus_schedule_changed),
        SUBLOAD(R.string.flightStatus_subload),
        UNKNOWN(R.string.mytrips_flight_details_checkin_not_open);

        @StringRes private final int labelRes;

        FlightStatus(final @StringRes int labelRes) {
            this.labelRes = labelRes;
        }

        public @StringRes int getLabelRes() {
            return labelRes;
        }
    }

    private static final String SEGMENT_META_KEY_CHECK_IN_STATUS = "checkInStatus";

    private String providedId;
    private SegmentType segmentType;
    private String title;
    private String confirmationNumber;
    private String bookingStatus;
    private DateTime startTime;
    private DateTime endTime;
    private TimeZone startTimeZone;
    private TimeZone endTimeZone;
    private SiaLocation startPoint;
    private SiaLocation endPoint;
    private String checkInStatus;
    private FlightStatus flightStatus;
    /**
     * Initialised at declaration because both constructors append to this list: one per source
     * leg, the other through readTypedList.
     */
    private List<SiaLeg> legs = new ArrayList<SiaLeg>();

    public SiaSegment(final Segment segment) {
        this.providedId = segment.getProvidedId();
        this.segmentType = segment.getSegmentType();
        this.title = segment.getTitle();
        this.confirmationNumber = segment.getConfirmationNumber();
        this.bookingStatus = segment.getBookingStatus();
        this.startTime = segment.getStartTime();
        this.endTime = segment.getEndTime();
        this.startTimeZone = segment.getStartTimeZone();
        this.endTimeZone = segment.getEndTimeZone();
        // A null booking status falls back to UNKNOWN. Otherwise the text must equal a constant
        // name: "CONFIRMED" gives CONFIRMED, while "Confirmed" makes valueOf throw
        // IllegalArgumentException out of the constructor.
        this.flightStatus = FlightStatus.valueOf(segment.getBookingStatus() != null ? segment.getBookingStatus() : FlightStatus.UNKNOWN.name());
        this.startPoint = SiaLocation.fromLocation(segment.getStartPoint());
        this.endPoint = SiaLocation.fromLocation(segment.getEndPoint());
        // Keeps the source leg order, which getFirstLeg and getLastLeg depend on.
        for (final Leg leg : segment.getLegs()) {
            this.legs.add(SiaLeg.fromLeg(leg));
        }
        // Unlike the passenger model, the segment check-in status is kept as raw text with no
        // parsing.
        checkInStatus = segment.getMetadata().get(SEGMENT_META_KEY_CHECK_IN_STATUS);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(providedId);
        // A null type is written as -1. Any other value is an ordinal mapped back through
        // SegmentType.values(), so the enum order must match on both sides.
        dest.writeInt(segmentType == null ? -1 : segmentType.ordinal());
        dest.writeString(title);
        dest.writeString(confirmationNumber);
        dest.writeString(bookingStatus);
        dest.writeSerializable(startTime);
        dest.writeSerializable(endTime);
        dest.writeSerializable(startTimeZone);
        dest.writeSerializable(endTimeZone);
        // The locations are nested parcelables and are read back with the SiaLocation class
        // loader.
        dest.writeParcelable(startPoint, 0);
        dest.writeParcelable(endPoint, 0);
        dest.writeString(checkInStatus);
        dest.writeTypedList(legs);
        // flightStatus is always set by the constructor, so name() is safe to call here. The value
        // is written by name rather than by ordinal and restored with valueOf.
        dest.writeString(flightStatus.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads exactly the same sequence that writeToParcel writes; any change to one side must be
     * mirrored in the other.
     */
    private SiaSegment(final Parcel parcel) {
        providedId = parcel.readString();
        final int tmpSegmentType = parcel.readInt();
        segmentType = tmpSegmentType == -1 ? null : SegmentType.values()[tmpSegmentType];
        title = parcel.readString();
        confirmationNumber = parcel.readString();
        bookingStatus = parcel.readString();
        startTime = (DateTime) parcel.readSerializable();
        endTime = (DateTime) parcel.readSerializable();
        startTimeZone = (TimeZone) parcel.readSerializable();
        endTimeZone = (TimeZone) parcel.readSerializable();
        startPoint = parcel.readParcelable(SiaLocation.class.getClassLoader());
        endPoint = parcel.readParcelable(SiaLocation.class.getClassLoader());
        checkInStatus = parcel.readString();
        // Fills the already created legs list using SiaLeg.CREATOR.
        parcel.readTypedList(legs, SiaLeg.CREATOR);
        flightStatus = FlightStatus.valueOf(parcel.readString());
    }

    public FlightStatus getFlightStatus() {
        return flightStatus;
    }

    public String getProvidedId() {
        return providedId;
    }

    public SegmentType getSegmentType() {
        return segmentType;
    }

    public String getTitle() {
        return title;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public String getBookingStatus() {
        return bookingStatus;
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

    public SiaLocation getStartPoint() {
        return startPoint;
    }

    public SiaLocation getEndPoint() {
        return endPoint;
    }

    public String getCheckInStatus() {
        return checkInStatus;
    }

    /**
     * Returns the field itself rather than a copy, so changes made through it alter this segment.
     */
    public List<SiaLeg> getLegs() {
        return legs;
    }

    /**
     * Null when there are no legs.
     */
    public SiaLeg getFirstLeg() {
        return legAtIndex(0);
    }

    /**
     * With three legs this is index 2. With none it is -1, which legAtIndex turns into null.
     */
    public SiaLeg getLastLeg() {
        final int lastIndex = legs.size() - 1;
        return legAtIndex(lastIndex);
    }

    /**
     * Any index outside 0 to size minus one gives null instead of throwing.
     */
    public SiaLeg legAtIndex(final int index) {
        return index >= 0 && index < legs.size() ? legs.get(index) : null;
    }

    /**
     * Builds a new list each call, in leg order.
     */
    public List<SiaLeg> getUpcomingLegs() {
        final List<SiaLeg> filteredLegs = new ArrayList<SiaLeg>();
        for (final SiaLeg leg : legs) {
            // Skips legs without a start time. isAfter is strict, so a leg starting exactly now is
            // left out, and now is read again for each leg.
            if (leg.getStartTime() != null && leg.getStartTime().isAfter(DateTime.now())) {
                filteredLegs.add(leg);
            }
        }
        return filteredLegs;
    }

    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (!(object instanceof SiaSegment)) {
            result = false;
        } else {
            final SiaSegment that = (SiaSegment) object;
            // TextUtils.equals treats two null ids as equal, so two segments without ids compare
            // equal.
            result = TextUtils.equals(this.providedId, that.providedId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating null ids as equal.
        return providedId == null ? 0 : providedId.hashCode();
    }

    @Override
    public String toString() {
        return "SiaSegment{" +
                "providedId='" + providedId + '\'' +
                ", segmentType=" + segmentType +
                ", title='" + title + '\'' +
                ", confirmationNumber='" + confirmationNumber + '\'' +
                ", bookingStatus='" + bookingStatus + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", startTimeZone=" + startTimeZone +
                ", endTimeZone=" + endTimeZone +
                ", startPoint=" + startPoint +
                ", endPoint=" + endPoint +
                ", checkInStatus='" + checkInStatus + '\'' +
                ", legs=" + legs +
                '}';
    }

    /**
     * Parcel uses this to rebuild segments through the private Parcel constructor and to allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<SiaSegment> CREATOR = new Parcelable.Creator<SiaSegment>() {
        @Override
        public SiaSegment createFromParcel(final Parcel source) {
            return new SiaSegment(source);
        }

        @Override
        public SiaSegment[] newArray(final int size) {
            return new SiaSegment[size];
        }
    };
}
