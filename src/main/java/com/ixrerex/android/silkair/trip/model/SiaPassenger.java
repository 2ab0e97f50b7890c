/*
 * Turns a trip store PaxInfo into an app-side passenger record. It takes the name directly and
 * reads everything else from a string metadata map, parsing boolean flags, a boarding date and a
 * check-in status out of string values. Missing keys give null strings and false flags. A date or
 * status that cannot be parsed is logged and left null, and construction carries on. The record
 * can then move between Android components as a Parcel, written and read field by field in one
 * fixed order, or through Java serialization. Equality rests on the name alone.
 */
package com.ixrerex.android.silkair.trip.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixrerex.tripstore.client.PaxInfo;

import java.io.Serializable;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * This class is expected to contain the necessary functions to handle the passenger specific data.
 */
public class SiaPassenger implements Parcelable, Serializable {

    /**
     * Tag for the two parse-failure messages logged by setBoardingDate and setCheckInStatus.
     */
    private static final String LOG_TAG = SiaPassenger.class.getSimpleName();

    /**
     * Fixed so Java serialization of this class stays compatible. Changing it makes previously
     * serialized passengers fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3286895793181409191L;

    public static final String PAX_META_VALUE_CCV_REQUIRED = "exception.mbp.credit.card.verification.required";
    /**
     * Metadata key for the uci entry; unlike the other keys it is public.
     */
    public static final String PAX_META_KEY_UCI = "uci";

    /**
     * Static factory that only delegates to the public constructor.
     */
    public static SiaPassenger fromPaxInfo(PaxInfo paxInfo) {
        return new SiaPassenger(paxInfo);
    }

    /**
     * Metadata keys must match the spelling used in the PaxInfo metadata exactly. Map lookup is
     * case-sensitive, so a mismatch silently yields null for a string field or false for a flag.
     */
    private static final String PAX_META_KEY_FIRST_NAME = "firstName";
    private static final String PAX_META_KEY_LAST_NAME = "lastName";
    private static final String PAX_META_KEY_TICKET_NUMBER = "ticketNumber";
    private static final String PAX_META_KEY_SEQ_NUMBER = "seqNumber";
    private static final String PAX_META_KEY_PRIME_ID = "primeID";
    private static final String PAX_META_KEY_LOUNGE = "lounge";
    private static final String PAX_META_KEY_SEAT = "seat";
    private static final String PAX_META_KEY_GATE = "gate";
    private static final String PAX_META_KEY_FREE_BAGGAGE_ALLOWANCE = "freeBaggageAllowance";
    private static final String PAX_META_KEY_BOUGHT_BAGS = "boughtBags";
    private static final String PAX_META_KEY_CABIN_BAGGAGE_ALLOWANCE = "cabinBaggageAllowance";
    private static final String PAX_META_KEY_MEMBERSHIP_NUMBER = "membershipNumber";
    private static final String PAX_META_KEY_CHECK_IN = "checkInStatus";
    private static final String PAX_META_KEY_SHOW_BP = "shouldRenderBoardingPass";
    private static final String PAX_META_KEY_BOOKED_CABIN_CODE = "bookedCabinCode";
    private static final String PAX_META_KEY_BOARDING_DATE = "boardingDate";
    private static final String PAX_META_KEY_BAGGAGE = "baggage";
    private static final String PAX_META_KEY_FQTS = "fqts";
    private static final String PAX_META_KEY_CAN_PRINT_MBP = "canPrintMbp";
    private static final String PAX_META_KEY_MBP_PRINT_ERROR_CODE = "mbpPrintErrorCode";
    private static final String PAX_META_KEY_HAS_PRINTED_MBP = "hasPrintedMbp";
    private static final String PAX_META_KEY_CAN_GENERATE_EBP = "canGenerateEbp";
    private static final String PAX_META_KEY_EBP_GENERATE_ERROR_CODE = "ebpGenerateErrorCode";
    private static final String PAX_META_KEY_FULL_NAME = "fullName";
    private static final String PAX_META_KEY_IS_INFANT_FOR_MBP = "isInfantForMbp";

    /**
     * Comes from PaxInfo.getName rather than from the metadata, and is the only field that equals
     * and hashCode compare.
     */
    private String name;
    private String firstName;
    private String lastName;
    private String primeId;

    private String lounge;
    private String ticketNumber;
    private String seat;
    private String gate;
    private String freeBaggageAllowance;
    private boolean boughtBags;
    private String cabinBaggageAllowance;
    /**
     * Null when the metadata has no boarding date or the text fails to parse.
     */
    private DateTime boardingDate;
    private String bookedCabinCode;
    private String membershipNumber;
    private String fqts;
    private String baggage;
    /**
     * Null when the metadata has no status or its text names no constant of CheckInStatus.
     */
    private CheckInStatus checkInStatus;
    private boolean shouldRenderBoardingPass;
    private boolean canPrintMbp;
    private String mbpPrintErrorCode;
    private boolean hasPrintedMbp;
    private boolean canGenerateEbp;
    private String ebpGenerateErrorCode;

    private String seqNumber;

    private String fullName;

    private boolean infantForMbp;
    private String uci;

    /**
     * Copies each metadata value as is, so an absent key leaves its string field null. Flags go
     * through Boolean.parseBoolean, which gives true only for "true" in any letter case; "yes",
     * "1", an empty string or a missing key all give false.
     */
    public SiaPassenger(final PaxInfo paxInfo) {
        this.name = paxInfo.getName();
        final Map<String, String> metaData = paxInfo.getMetadata();
        this.firstName = metaData.get(PAX_META_KEY_FIRST_NAME);
        this.lastName = metaData.get(PAX_META_KEY_LAST_NAME);
        this.primeId = metaData.get(PAX_META_KEY_PRIME_ID);
        this.lounge = metaData.get(PAX_META_KEY_LOUNGE);
        this.ticketNumber = metaData.get(PAX_META_KEY_TICKET_NUMBER);
        this.seat = metaData.get(PAX_META_KEY_SEAT);
        this.gate = metaData.get(PAX_META_KEY_GATE);
        this.freeBaggageAllowance = metaData.get(PAX_META_KEY_FREE_BAGGAGE_ALLOWANCE);
        this.cabinBaggageAllowance = metaData.get(PAX_META_KEY_CABIN_BAGGAGE_ALLOWANCE);
        this.boughtBags = Boolean.parseBoolean(metaData.get(PAX_META_KEY_BOUGHT_BAGS));
        this.bookedCabinCode = metaData.get(PAX_META_KEY_BOOKED_CABIN_CODE);
        this.membershipNumber = metaData.get(PAX_META_KEY_MEMBERSHIP_NUMBER);
        this.fqts = metaData.get(PAX_META_KEY_FQTS);
        this.shouldRenderBoardingPass = Boolean.parseBoolean(metaData.get(PAX_META_KEY_SHOW_BP));
        this.baggage = metaData.get(PAX_META_KEY_BAGGAGE);
        this.seqNumber = metaData.get(PAX_META_KEY_SEQ_NUMBER);
        this.canPrintMbp = Boolean.parseBoolean(metaData.get(PAX_META_KEY_CAN_PRINT_MBP));
        this.mbpPrintErrorCode = metaData.get(PAX_META_KEY_MBP_PRINT_ERROR_CODE);
        this.hasPrintedMbp = Boolean.parseBoolean(metaData.get(PAX_META_KEY_HAS_PRINTED_MBP));
        this.canGenerateEbp = Boolean.parseBoolean(metaData.get(PAX_META_KEY_CAN_GENERATE_EBP));
        this.ebpGenerateErrorCode = metaData.get(PAX_META_KEY_EBP_GENERATE_ERROR_CODE);
        this.fullName = metaData.get(PAX_META_KEY_FULL_NAME);
        this.infantForMbp = Boolean.parseBoolean(metaData.get(PAX_META_KEY_IS_INFANT_FOR_MBP));
        this.uci = metaData.get(PAX_META_KEY_UCI);
        // The two typed fields are parsed last by helpers that catch their own exceptions, so a
        // bad date or status never stops construction.
        setBoardingDate(metaData);
        setCheckInStatus(metaData);
    }

    private void setBoardingDate(final Map<String, String> metaData) {
        final String dateString = metaData.get(PAX_META_KEY_BOARDING_DATE);
        if (dateString != null) {
            try {
                // DateTime.parse expects ISO 8601 date-time text. On any failure boardingDate
                // stays null and the raw text is logged.
                boardingDate = DateTime.parse(dateString);
            } catch (final Exception e) {
                Log.e(LOG_TAG, "Could not parse date: " + dateString);
            }
        }
    }

    private void setCheckInStatus(final Map<String, String> metaData) {
        final String checkInStatusString = metaData.get(PAX_META_KEY_CHECK_IN);
        if (checkInStatusString != null) {
            try {
                // valueOf needs the exact constant name, case included: "CHECKED_IN" works, while
                // "checked_in" throws, is caught, and leaves the status null.
                checkInStatus = CheckInStatus.valueOf(checkInStatusString);
            } catch (final Exception e) {
                Log.e(LOG_TAG, "Could not parse check in status from : " + checkInStatusString);
            }
        }
    }

    /**
     * Writes the fields in a fixed order that the private Parcel constructor reads back in the
     * same order. Booleans go as a byte of 1 or 0, and the DateTime goes as a Serializable, which
     * may be null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(primeId);

        dest.writeString(lounge);
        dest.writeString(ticketNumber);
        dest.writeString(seat);
        dest.writeString(gate);
        dest.writeString(freeBaggageAllowance);
        dest.writeByte((byte) (boughtBags ? 1 : 0));
        dest.writeString(cabinBaggageAllowance);
        dest.writeSerializable(boardingDate);
        dest.writeString(bookedCabinCode);
        dest.writeString(membershipNumber);
        dest.writeString(fqts);
        dest.writeString(baggage);
        // A null status is written as -1 because ordinal needs an instance. Any other value
        // depends on the enum order being the same when it is read back.
        dest.writeInt(checkInStatus == null ? -1 : checkInStatus.ordinal());
        dest.writeByte((byte) (shouldRenderBoardingPass ? 1 : 0));
        dest.writeByte((byte) (canPrintMbp ? 1 : 0));
        dest.writeString(mbpPrintErrorCode);
        dest.writeByte((byte) (hasPrintedMbp ? 1 : 0));
        dest.writeByte((byte) (canGenerateEbp ? 1 : 0));
        dest.writeString(ebpGenerateErrorCode);
        dest.writeString(seqNumber);
        dest.writeString(fullName);
        dest.writeByte((byte) (infantForMbp ? 1 : 0));
        dest.writeString(uci);
    }

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must read exactly the same types, in the same order, as writeToParcel. Any field that is
     * added, dropped or moved has to change in both places, or every later read takes the wrong
     * value.
     */
    private SiaPassenger(final Parcel parcel) {
        name = parcel.readString();
        firstName = parcel.readString();
        lastName = parcel.readString();
        primeId = parcel.readString();
        lounge = parcel.readString();
        ticketNumber = parcel.readString();
        seat = parcel.readString();
        gate = parcel.readString();
        freeBaggageAllowance = parcel.readString();
        boughtBags = parcel.readByte() != 0;
        cabinBaggageAllowance = parcel.readString();
        boardingDate = (DateTime) parcel.readSerializable();
        bookedCabinCode = parcel.readString();
        membershipNumber = parcel.readString();
        fqts = parcel.readString();
        baggage = parcel.readString();
        final int tmpCheckInStatus = parcel.readInt();
        // Reverses the -1 marker for null; otherwise the ordinal indexes values(), so for example
        // 3 maps back to CLOSED.
        checkInStatus = tmpCheckInStatus == -1 ? null : CheckInStatus.values()[tmpCheckInStatus];
        shouldRenderBoardingPass = parcel.readByte() != 0;
        canPrintMbp = parcel.readByte() != 0;
        mbpPrintErrorCode = parcel.readString();
        hasPrintedMbp = parcel.readByte() != 0;
        canGenerateEbp = parcel.readByte() != 0;
        ebpGenerateErrorCode = parcel.readString();
        seqNumber = parcel.readString();
        fullName = parcel.readString();
        infantForMbp = parcel.readByte() != 0;
        uci = parcel.readString();
    }

    /**
     * False when the status is null, which covers both absent and unparseable metadata.
     */
    public boolean isCheckedIn() {
        return checkInStatus != null && checkInStatus == CheckInStatus.CHECKED_IN;
    }

    public boolean shouldRenderBoardingPass() {
        return shouldRenderBoardingPass;
    }

    public CheckInStatus getCheckInStatus() {
        return checkInStatus;
    }

    public String getFqts() {
        return fqts;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public String getBookedCabinCode() {
        return bookedCabinCode;
    }

    public DateTime getBoardingDate() {
        return boardingDate;
    }

    public String getCabinBaggageAllowance() {
        return cabinBaggageAllowance;
    }

    public boolean isBoughtBags() {
        return boughtBags;
    }

    public String getFreeBaggageAllowance() {
        return freeBaggageAllowance;
    }

    public String getGate() {
        return gate;
    }

    public String getSeat() {
        return seat;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public String getLounge() {
        return lounge;
    }

    public String getPrimeId() {
        return primeId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getName() {
        return name;
    }

    public String getSeqNumber() {
        return seqNumber;
    }

    public String getBaggage() {
        return baggage;
    }

    /**
     * Inserts a hyphen after the first three characters, so "1234567890123" becomes
     * "123-4567890123". Returns null when there is no ticket number. A number shorter than three
     * characters is returned as it is.
     */
    public String getDisplayTicketNumber() {
        if (ticketNumber == null || ticketNumber.length() < 3) {
            return ticketNumber;
        }

        return ticketNumber.substring(0, 3) + "-" + ticketNumber.substring(3);
    }

    public boolean canPrintMbp() {
        return canPrintMbp;
    }

    public boolean hasPrintedMbp() {
        return hasPrintedMbp;
    }

    public String getMbpPrintErrorCode() {
        return mbpPrintErrorCode;
    }

    public boolean canGenerateEbp() {
        return canGenerateEbp;
    }

    public String getEbpGenerateErrorCode() {
        return ebpGenerateErrorCode;
    }

    public boolean isInfantForMbp() {
        return infantForMbp;
    }

    public String getUci() {
        return uci;
    }

    /**
     * Two passengers with the same name are equal whatever their other fields hold, so a set or a
     * map key keeps only one of them.
     */
    @Override
    public boolean equals(Object object) {
        boolean result;
        if (this == object) {
            result = true;
        } else if (!(object instanceof SiaPassenger)) {
            result = false;
        } else {
            final SiaPassenger that = (SiaPassenger) object;
            result = this.name.equals(that.name);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, keeping the two consistent.
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return "SiaPassenger{" +
                "name='" + name + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", primeId='" + primeId + '\'' +
                ", lounge='" + lounge + '\'' +
                ", ticketNumber='" + ticketNumber + '\'' +
                ", seat='" + seat + '\'' +
                ", gate='" + gate + '\'' +
                ", freeBaggageAllowance='" + freeBaggageAllowance + '\'' +
                ", boughtBags=" + boughtBags +
                ", cabinBaggageAllowance='" + cabinBaggageAllowance + '\'' +
                ", boardingDate=" + boardingDate +
                ", bookedCabinCode='" + bookedCabinCode + '\'' +
                ", membershipNumber='" + membershipNumber + '\'' +
                ", baggage='" + baggage + '\'' +
                ", fqts='" + fqts + '\'' +
                ", checkInStatus=" + checkInStatus +
                ", shouldRenderBoardingPass=" + shouldRenderBoardingPass +
                ", seqNumber='" + seqNumber + '\'' +
                ", canPrintMbp=" + canPrintMbp +
                ", mbpPrintErrorCode='" + mbpPrintErrorCode + '\'' +
                ", hasPrintedMbp=" + hasPrintedMbp +
                ", canGenerateEbp=" + canGenerateEbp +
                ", ebpGenerateErrorCode='" + ebpGenerateErrorCode + '\'' +
                ", fullName='" + fullName + '\'' +
                ", infantForMbp=" + infantForMbp +
                ", uci=" + uci +
                '}';
    }

    /**
     * The constant names are also the only metadata text setCheckInStatus accepts. Their order
     * fixes the ordinals written to parcels, so renaming or reordering constants changes both
     * behaviours.
     */
    public enum CheckInStatus {
        CHECKED_IN,
        NOT_CHECKED_IN,
        UNKNOWN,
        CLOSED,
        NOT_OPEN
    }

    /**
     * Parcel uses this to rebuild passengers through the private Parcel constructor and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<SiaPassenger> CREATOR = new Parcelable.Creator<SiaPassenger>() {
        @Override
        public SiaPassenger createFromParcel(final Parcel source) {
            return new SiaPassenger(source);
        }

        @Override
        public SiaPassenger[] newArray(final int size) {
            return new SiaPassenger[size];
        }
    };
}
