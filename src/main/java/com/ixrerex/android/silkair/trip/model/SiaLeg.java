/*
 * Wraps a trip-store Leg in an Android-friendly model that can cross screens as a Parcelable or a
 * Serializable. The Leg constructor copies the leg's fields, converts its locations and passengers
 * into SiaLocation and SiaPassenger, and reads the aircraft, cabin class and check-in status from
 * the leg's metadata map. It then derives a summary PassengerStatus from the converted passengers.
 * The original Leg is kept as sourceLeg, so later filtering and lookups can work on the raw
 * PaxInfo entries as well as the wrappers. TimeToDeparture sorts the start time into hour bands,
 * and the check-in window test is built on those bands.
 */
package com.ixrerex.android.silkair.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.ixrerex.android.silkair.R;
import com.ixrerex.tripstore.client.Leg;
import com.ixrerex.tripstore.client.LegStatus;
import com.ixrerex.tripstore.client.PaxInfo;
import com.ixrerex.tripstore.client.TimeZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Hours;

/**
 * Wrapper class for {@link Leg}
 */
public class SiaLeg implements Parcelable, Serializable {

    private static final long serialVersionUID = 2552220029337747091L;

    /**
     * Tag for errors written to the Android log, currently only when the check-in status in the
     * metadata cannot be parsed.
     */
    private static final String LOG_TAG = SiaPassenger.class.getSimpleName();

    private static final String LEG_META_KEY_AIRCRAFT = "aircraft";
    private static final String LEG_META_KEY_CABIN_CLASS = "cabinClass";
    private static final String LEG_META_KEY_CHECK_IN_STATUS = "checkInStatus";

    /**
     * isCodeShare treats any leg number longer than this many characters as a sign of a code-share
     * flight.
     */
    private static final int SQ_FLIGHT_CODE_LENGTH = 3;

    /**
     * Matched with String.contains on the upper-cased vendor code, so "MI" and "SQ" both count as
     * partner codes.
     */
    private static final String SQ_PARTNER_AIRLINE_CODES = "SQ,MI";
    private static final String SQ_AIRLINE_NAME = "Singapore Airlines";

    /**
     * The Leg this wrapper was built from; it is parcelled and serialized along with the copied
     * fields so it survives the round trip.
     */
    private Leg sourceLeg;

    private String providedId;
    private LegStatus status;
    private SiaLocation startPoint;
    private SiaLocation endPoint;
    private DateTime startTime;
    private DateTime endTime;
    private TimeZone startTimeZone;
    private TimeZone endTimeZone;
    private String vendor;
    private String vendorCode;
    private String vendorLegNumber;
    private String aircraft;
    private String cabinClass;
    private CheckInStatus checkInStatus;

    /**
     * Created empty by the field initializer before any constructor body runs, so both
     * constructors can add to it straight away.
     */
    private List<SiaPassenger> passengers = new ArrayList<>();

    /**
     * Worked out once, at the end of the Leg constructor, and only restored from the parcel after
     * that; it is not recomputed when passengers change.
     */
    private PassengerStatus passengerStatus;

    public enum PassengerStatus {
        ALL_NOT_CHECKED_IN, ALL_CHECKED_IN, PARTIALLY_CHECKED_IN, BOARDING_PASS_READY
    }

    public enum CheckInStatus {
        OPEN(R.string.krisflyer_checkin_upcoming_status_open),
        NOT_OPEN(R.string.mytrips_flight_details_checkin_not_open),
        CLOSED(R.string.krisflyer_checkin_upcoming_status_closed),
        FINALISED(R.string.krisflyer_checkin_upcoming_status_finalised),
        GATED(R.string.krisflyer_checkin_upcoming_status_gated),
        SUSPENDED(R.string.krisflyer_checkin_upcoming_status_suspended),
        PERSONAL_DATA_REQUIRED(R.string.krisflyer_checkin_upcoming_status_missingData),
        WAIT_LISTED(R.string.krisflyer_checkin_upcoming_status_waitlisted),
        /**
         * Shares its label with NOT_OPEN, so an unknown status is shown to the user as "not open".
         */
        UNKNOWN(R.string.mytrips_flight_details_checkin_not_open);

        private int labelRes;

        CheckInStatus(int labelRes) {
            this.labelRes = labelRes;
        }

        public int getLabelRes() {
            return labelRes;
        }

    }

    public static SiaLeg fromLeg(Leg leg) {
        return new SiaLeg(leg);
    }

    /**
     * Must read every value in exactly the order writeToParcel wrote it. Enums arrive as ordinals,
     * with -1 meaning null, so reordering the constants of LegStatus, CheckInStatus or
     * PassengerStatus changes how stored ordinals map back.
     */
    private SiaLeg(Parcel parcel) {
        this.providedId = parcel.readString();
        int tmpStatus = parcel.readInt();
        this.status = tmpStatus == -1 ? null : LegStatus.values()[tmpStatus];
        this.startPoint = parcel.readParcelable(SiaLocation.class.getClassLoader());
        this.endPoint = parcel.readParcelable(SiaLocation.class.getClassLoader());
        this.startTime = (DateTime) parcel.readSerializable();
        this.endTime = (DateTime) parcel.readSerializable();
        this.startTimeZone = (TimeZone) parcel.readSerializable();
        this.endTimeZone = (TimeZone) parcel.readSerializable();
        this.vendor = parcel.readString();
        this.vendorCode = parcel.readString();
        this.vendorLegNumber = parcel.readString();
        this.aircraft = parcel.readString();
        this.cabinClass = parcel.readString();
        int tmpCheckInStatus = parcel.readInt();
        this.checkInStatus = tmpCheckInStatus == -1 ? null : CheckInStatus.values()[tmpCheckInStatus];
        // Fills the list that the field initializer already created, so no list is assigned here.
        parcel.readTypedList(passengers, SiaPassenger.CREATOR);
        int tmpPassengersStatus = parcel.readInt();
        this.passengerStatus = tmpPassengersStatus != -1 ? PassengerStatus.values()[tmpPassengersStatus] : null;
        this.sourceLeg = (Leg) parcel.readSerializable();
    }

    public SiaLeg(Leg leg) {
        sourceLeg = leg;
        this.providedId = leg.getProvidedId();
        this.status = leg.getStatus();
        this.startPoint = SiaLocation.fromLocation(leg.getStartPoint());
        this.endPoint = SiaLocation.fromLocation(leg.getEndPoint());
        this.startTime = leg.getStartTime();
        this.endTime = leg.getEndTime();
        this.startTimeZone = leg.getStartTimeZone();
        this.endTimeZone = leg.getEndTimeZone();
        this.vendor = leg.getVendor();
        this.vendorCode = leg.getVendorCode();
        this.vendorLegNumber = leg.getVendorLegNumber();
        // Passengers must be filled before determinePassengersStatus runs below, because that
        // method counts them.
        for (PaxInfo paxInfo : leg.getPassengers()) {
            passengers.add(SiaPassenger.fromPaxInfo(paxInfo));
        }
        Map<String, String> metaData = leg.getMetadata();
        this.aircraft = metaData.get(LEG_META_KEY_AIRCRAFT);
        this.cabinClass = metaData.get(LEG_META_KEY_CABIN_CLASS);

        // Check-in status is left null when the metadata has no entry for it or its text cannot be
        // parsed.
        setCheckInStatus(metaData);
        determinePassengersStatus();
    }

    /**
     * Field order here is the contract for the parcel constructor; a null enum is written as -1 so
     * it can be told apart from ordinal 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.providedId);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeParcelable(this.startPoint, 0);
        dest.writeParcelable(this.endPoint, 0);
        dest.writeSerializable(this.startTime);
        dest.writeSerializable(this.endTime);
        dest.writeSerializable(this.startTimeZone);
        dest.writeSerializable(this.endTimeZone);
        dest.writeString(this.vendor);
        dest.writeString(this.vendorCode);
        dest.writeString(this.vendorLegNumber);
        dest.writeString(this.aircraft);
        dest.writeString(this.cabinClass);
        dest.writeInt(this.checkInStatus == null ? -1 : this.checkInStatus.ordinal());
        dest.writeTypedList(this.passengers);
        dest.writeInt(this.passengerStatus != null ? this.passengerStatus.ordinal() : -1);
        dest.writeSerializable(sourceLeg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SiaLeg> CREATOR = new Parcelable.Creator<SiaLeg>() {
        public SiaLeg createFromParcel(Parcel source) {
            return new SiaLeg(source);
        }

        public SiaLeg[] newArray(int size) {
            return new SiaLeg[size];
        }
    };

    private void setCheckInStatus(Map<String, String> metaData) {
        String checkInStatusString = metaData.get(LEG_META_KEY_CHECK_IN_STATUS);
        if (checkInStatusString != null) {
            try {
                // valueOf needs the exact constant name (for example "OPEN"); any other text
                // throws, and the throw is caught and logged below.
                checkInStatus = CheckInStatus.valueOf(checkInStatusString);
            } catch (Exception e) {
                Log.e(LOG_TAG, "Could not parse check in status from : " + checkInStatusString, e);
            }
        }
    }

    /**
     * Checks run in order. Zero checked-in passengers gives ALL_NOT_CHECKED_IN, and that includes
     * a leg with no passengers. One of three gives PARTIALLY_CHECKED_IN. A lone passenger who is
     * checked in and should get a boarding pass gives BOARDING_PASS_READY. Two of two gives
     * ALL_CHECKED_IN.
     */
    private void determinePassengersStatus() {
        int checkedPaxCount = getCheckedInPassengersCount();
        if (checkedPaxCount == 0) {
            passengerStatus = PassengerStatus.ALL_NOT_CHECKED_IN;
        } else if (checkedPaxCount != getPassengers().size()) {
            passengerStatus = PassengerStatus.PARTIALLY_CHECKED_IN;
        } else if (checkedPaxCount == 1 && getFirstPassenger().shouldRenderBoardingPass()) {
            passengerStatus = PassengerStatus.BOARDING_PASS_READY;
        } else {
            passengerStatus = PassengerStatus.ALL_CHECKED_IN;
        }
    }

    public Leg getSourceLeg() {
        return sourceLeg;
    }

    public String getProvidedId() {
        return providedId;
    }

    public LegStatus getStatus() {
        return status;
    }

    public SiaLocation getStartPoint() {
        return startPoint;
    }

    public SiaLocation getEndPoint() {
        return endPoint;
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

    public String getVendor() {
        return vendor;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getVendorLegNumber() {
        return vendorLegNumber;
    }

    public String getAircraft() {
        return aircraft;
    }

    public String getCabinClass() {
        return cabinClass;
    }

    public CheckInStatus getCheckInStatus() {
        return checkInStatus;
    }

    public List<SiaPassenger> getPassengers() {
        return passengers;
    }

    public PassengerStatus getPassengerStatus() {
        return passengerStatus;
    }

    /**
     * Returns null, not an exception, when the index is negative or past the end of the list.
     */
    public SiaPassenger getPassengerAtIndex(int index) {
        return (index >= 0 && index < passengers.size()) ? passengers.get(index) : null;
    }

    /**
     * Null when the leg has no passengers.
     */
    public SiaPassenger getFirstPassenger() {
        return getPassengerAtIndex(0);
    }

    public int getCheckedInPassengersCount() {
        int checkedPaxCount = 0;
        for (SiaPassenger pax : getPassengers()) {
            if (pax.isCheckedIn()) {
                checkedPaxCount++;
            }
        }
        return checkedPaxCount;
    }

    /**
     * Also true for a leg with no passengers, since 0 equals the list size of 0.
     */
    public boolean areAllPassengersCheckedIn() {
        return getCheckedInPassengersCount() == getPassengers().size();
    }

    public boolean isCheckInStatusOpenAndWithinWindowTime() {
        return checkInStatus == CheckInStatus.OPEN && isWithinCheckInWindow();
    }

    /**
     * True only in the LESS_THAN_TWO_DAYS band, from 2 up to 47 whole hours ahead; a leg leaving
     * in under two hours is outside the window.
     */
    public boolean isWithinCheckInWindow() {
        return calculateTimeToDeparture() == TimeToDeparture.LESS_THAN_TWO_DAYS;
    }

    /**
     * Compares the full vendor name exactly and case-sensitively, not the vendor code.
     */
    public boolean isOperatedBySQ() {
        return SQ_AIRLINE_NAME.equals(vendor);
    }

    public boolean isCodeShare() {
        return isCodeShare(vendorCode, vendorLegNumber);
    }

    /**
     * Example: code "LH" with leg number "1234" is a code share, since "LH" is not in the partner
     * list and 4 > 3. Code "MI" with "1234" is not, and neither is "LH" with "123".
     */
    public static boolean isCodeShare(final String vendorCode, String legNumber) {
        return !SQ_PARTNER_AIRLINE_CODES.contains(vendorCode.toUpperCase()) && legNumber.length() > SQ_FLIGHT_CODE_LENGTH;
    }

    public TimeToDeparture calculateTimeToDeparture() {
        return TimeToDeparture.fromStartTime(getStartTime());
    }

    /**
     * Builds a fresh leg from a copy of the source Leg, then drops passengers without a boarding
     * pass from both the wrapper list and the copied Leg's PaxInfo list.
     */
    public SiaLeg filterPassengersWithoutBoardingPass() {
        // The copied Leg goes through the normal constructor, so the new wrapper's passengerStatus
        // is worked out from the full passenger list, before the removals below.
        SiaLeg filteredLeg = new SiaLeg(new Leg(sourceLeg));

        Iterator<SiaPassenger> paxIterator = filteredLeg.getPassengers().iterator();

        SiaPassenger passenger;
        while (paxIterator.hasNext()) {
            passenger = paxIterator.next();
            if (!passenger.shouldRenderBoardingPass()) {
                paxIterator.remove();
            }
        }
        // Trims the raw PaxInfo list in the same way, so sourceLeg and the wrapper list agree.
        // parseBoolean is true only for "true" in any case, so a missing metadata entry removes
        // the passenger.
        Iterator<PaxInfo> paxInfoIterator = filteredLeg.getSourceLeg().getPassengers().iterator();
        while (paxInfoIterator.hasNext()) {
            if (!Boolean.parseBoolean(paxInfoIterator.next().getMetadataEntry("shouldRenderBoardingPass"))) {
                paxInfoIterator.remove();
            }
        }

        return filteredLeg;
    }

    /**
     * Matches the UCI case-insensitively and returns the first match; returns null for an empty or
     * null uci, or when no passenger matches.
     */
    public SiaPassenger findPassenger(String uci) {
        if (!TextUtils.isEmpty(uci)) {
            for (SiaPassenger passenger : passengers) {
                if (uci.equalsIgnoreCase(passenger.getUci())) {
                    return passenger;
                }
            }
        }
        return null;
    }

    /**
     * Searches the raw PaxInfo list of sourceLeg by its "uci" metadata entry, skipping null
     * entries; returns null when nothing matches.
     */
    public PaxInfo findSourceLegPassenger(String uci) {
        if (!TextUtils.isEmpty(uci)) {
            for (PaxInfo info : sourceLeg.getPassengers()) {
                if (info != null && uci.equalsIgnoreCase(info.getMetadataEntry("uci"))) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Equality rests only on providedId, and two legs whose ids are both null count as equal;
     * hashCode uses the same field so the two stay consistent.
     */
    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (!(object instanceof SiaLeg)) {
            result = false;
        } else {
            SiaLeg that = (SiaLeg) object;
            result = TextUtils.equals(this.providedId, that.providedId);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return providedId == null ? 0 : providedId.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out sourceLeg and passengerStatus.
        return "SiaLeg{" + "providedId='" + providedId + "\', " + "status=" + status + ", " + "startPoint=" + startPoint + ", " + "endPoint="
                + endPoint + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "startTimeZone=" + startTimeZone
                + ", " + "endTimeZone=" + endTimeZone + ", " + "vendor='" + vendor + "\', " + "vendorCode='" + vendorCode + "\', "
                + "vendorLegNumber='" + vendorLegNumber + "\', " + "aircraft='" + aircraft + "\', " + "cabinClass='" + cabinClass + "\', "
                + "checkInStatus=" + checkInStatus + ", " + "passengers=" + passengers + "}";
    }

    /**
     * Each constant holds the hour count at which its band starts; fromStartTime compares whole
     * hours to departure against these values.
     */
    public enum TimeToDeparture {
        PASSED(Integer.MIN_VALUE), NOT_SOON(Integer.MAX_VALUE),
        LESS_THAN_A_MONTH((int) TimeUnit.DAYS.toHours(30)),
        LESS_THAN_TWO_DAYS(48),
        LESS_THAN_TWO_HOURS(2);

        private int hoursBeforeTrip;

        /**
         * Defaults to NOT_SOON for a null time. Otherwise the start falls through the bands: 800
         * hours ahead gives NOT_SOON (at least 720), 50 gives LESS_THAN_A_MONTH, 10 gives
         * LESS_THAN_TWO_DAYS, and 1 keeps LESS_THAN_TWO_HOURS. A start already past sets PASSED
         * first; its negative hour count meets none of the branches, so PASSED stands.
         */
        public static TimeToDeparture fromStartTime(DateTime time) {

            TimeToDeparture timeToDeparture = LESS_THAN_TWO_HOURS;

            if (time == null) {
                timeToDeparture = NOT_SOON;
            } else {
                if (DateTime.now().isAfter(getStartTimeWithDeviceTimeZone(time))) {
                    timeToDeparture = PASSED;
                }
                // Hours.hoursBetween counts whole hours only, so 47 hours 59 minutes counts as 47.
                int hoursToTrip = Hours.hoursBetween(DateTime.now(), getStartTimeWithDeviceTimeZone(time)).getHours();

                if (hoursToTrip >= LESS_THAN_A_MONTH.hoursBeforeTrip) {
                    timeToDeparture = NOT_SOON;
                } else if (hoursToTrip >= LESS_THAN_TWO_DAYS.hoursBeforeTrip) {
                    timeToDeparture = LESS_THAN_A_MONTH;
                } else if (hoursToTrip >= LESS_THAN_TWO_HOURS.hoursBeforeTrip) {
                    timeToDeparture = LESS_THAN_TWO_DAYS;
                }
            }
            return timeToDeparture;
        }

        /**
         * Gives the same instant, expressed in the device's default time zone.
         */
        private static DateTime getStartTimeWithDeviceTimeZone(DateTime dateTime) {
            return dateTime.toDateTime(DateTimeZone.forTimeZone(java.util.TimeZone.getDefault()));
        }

        TimeToDeparture(int hoursBeforeTrip) {
            this.hoursBeforeTrip = hoursBeforeTrip;
        }
    }
}
