/*
 * Holds one passenger's boarding pass for one flight. It is filled in one of three ways: by Gson
 * from the server's JSON, by the Builder, or by the Parcel constructor when the pass is passed
 * between Android components. Every field is text except the isA380 flag and the QR data. The QR
 * data arrives as a Base64 string in qr and is decoded into bytes in qrCode only when getQrCode is
 * first called. The Parcel constructor and writeToParcel handle the same fields in the same order,
 * and neither carries qrCode, so a pass that went through a Parcel or Java serialization decodes
 * its QR bytes again from qr.
 */
package com.ixrerex.android.silkair.boardingpass;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable as well as Parcelable because BoardingPasses, which is Serializable, holds these
 * passes in its map.
 */
public class BoardingPass implements Parcelable, Serializable {

    /**
     * Fixed version id for Java serialization; a stream written with a different id is rejected
     * when read back, and changing the set of non-transient fields changes the stored form.
     */
    private static final long serialVersionUID = -687991496884005033L;

    /**
     * primeId is the key under which BoardingPasses indexes this pass.
     */
    @SerializedName("primeId")
    private String primeId;

    /**
     * The JSON key qrImage maps to qr, the Base64 text of the QR image; this is the only form of
     * the QR data that is parcelled or serialized.
     */
    @SerializedName("qrImage")
    private String qr;
    /**
     * Decoded bytes of qr, cached by getQrCode. Being transient, it is skipped by Java
     * serialization and by Gson's default rules, so passes from those paths start with it null
     * until the first getQrCode call.
     */
    private transient byte[] qrCode;

    @SerializedName("deck")
    private String deck;

    @SerializedName("aircraftType")
    private String aircraftType;

    @SerializedName("airlineUse")
    private String airlineUse;

    @SerializedName("departureGate")
    private String departureGate;

    @SerializedName("departureAirport")
    private String departureAirport;

    @SerializedName("cabin")
    private String cabin;

    @SerializedName("eTicketNumber")
    private String eTicketNumber;

    @SerializedName("seatNumber")
    private String seatNumber;

    @SerializedName("bookingReference")
    private String bookingReference;

    @SerializedName("departureDate")
    private String departureDate;

    @SerializedName("scheduledArrivalTime")
    private String scheduledArrivalTime;

    @SerializedName("departureTerminal")
    private String departureTerminal;

    @SerializedName("offPoint")
    private String offPoint;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("boardPoint")
    private String boardPoint;

    /**
     * The only primitive field; it is parcelled as a single byte, 1 for true and 0 for false.
     */
    @SerializedName("isA380")
    private boolean isA380;

    @SerializedName("boardingDateTime")
    private String boardingDateTime;

    @SerializedName("membershipNo")
    private String membershipNo;

    @SerializedName("boardPointCode")
    private String boardPointCode;

    @SerializedName("flightNumber")
    private String flightNumber;

    @SerializedName("boardingZone")
    private String boardingZone;

    @SerializedName("scheduledDepartureTime")
    private String scheduledDepartureTime;

    @SerializedName("offPointCode")
    private String offPointCode;

    @SerializedName("arrivalAirport")
    private String arrivalAirport;

    @SerializedName("loungeText")
    private String loungeText;

    @SerializedName("operatingAirline")
    private String operatingAirline;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel has no field names, so
     * reordering or adding a field on only one side shifts every later value into the wrong field.
     * qrCode is not read and stays null until getQrCode decodes qr.
     */
    private BoardingPass(Parcel in) {
        primeId = in.readString();
        qr = in.readString();
        deck = in.readString();
        aircraftType = in.readString();
        airlineUse = in.readString();
        departureGate = in.readString();
        departureAirport = in.readString();
        cabin = in.readString();
        eTicketNumber = in.readString();
        seatNumber = in.readString();
        bookingReference = in.readString();
        departureDate = in.readString();
        scheduledArrivalTime = in.readString();
        departureTerminal = in.readString();
        offPoint = in.readString();
        fullName = in.readString();
        boardPoint = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written by writeToParcel.
        isA380 = in.readByte() != 0;
        boardingDateTime = in.readString();
        membershipNo = in.readString();
        boardPointCode = in.readString();
        flightNumber = in.readString();
        boardingZone = in.readString();
        scheduledDepartureTime = in.readString();
        offPointCode = in.readString();
        arrivalAirport = in.readString();
        loungeText = in.readString();
        operatingAirline = in.readString();
    }

    /**
     * Copies every builder value, including qrCode, so bytes supplied through Builder.qrCode are
     * returned by getQrCode directly, without decoding qr.
     */
    private BoardingPass(Builder builder) {
        primeId = builder.primeId;
        qr = builder.qr;
        qrCode = builder.qrCode;
        deck = builder.deck;
        aircraftType = builder.aircraftType;
        airlineUse = builder.airlineUse;
        departureGate = builder.departureGate;
        departureAirport = builder.departureAirport;
        cabin = builder.cabin;
        eTicketNumber = builder.eTicketNumber;
        seatNumber = builder.seatNumber;
        bookingReference = builder.bookingReference;
        departureDate = builder.departureDate;
        scheduledArrivalTime = builder.scheduledArrivalTime;
        departureTerminal = builder.departureTerminal;
        offPoint = builder.offPoint;
        fullName = builder.fullName;
        boardPoint = builder.boardPoint;
        isA380 = builder.isA380;
        boardingDateTime = builder.boardingDateTime;
        membershipNo = builder.membershipNo;
        boardPointCode = builder.boardPointCode;
        flightNumber = builder.flightNumber;
        boardingZone = builder.boardingZone;
        scheduledDepartureTime = builder.scheduledDepartureTime;
        offPointCode = builder.offPointCode;
        arrivalAirport = builder.arrivalAirport;
        loungeText = builder.loungeText;
        operatingAirline = builder.operatingAirline;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except qrCode; qr carries the QR data and the receiver decodes it again
     * on demand. The order here defines the layout the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(primeId);
        dest.writeString(qr);
        dest.writeString(deck);
        dest.writeString(aircraftType);
        dest.writeString(airlineUse);
        dest.writeString(departureGate);
        dest.writeString(departureAirport);
        dest.writeString(cabin);
        dest.writeString(eTicketNumber);
        dest.writeString(seatNumber);
        dest.writeString(bookingReference);
        dest.writeString(departureDate);
        dest.writeString(scheduledArrivalTime);
        dest.writeString(departureTerminal);
        dest.writeString(offPoint);
        dest.writeString(fullName);
        dest.writeString(boardPoint);
        // The boolean goes out as a byte: true becomes 1, false becomes 0.
        dest.writeByte((byte) (isA380 ? 1 : 0));
        dest.writeString(boardingDateTime);
        dest.writeString(membershipNo);
        dest.writeString(boardPointCode);
        dest.writeString(flightNumber);
        dest.writeString(boardingZone);
        dest.writeString(scheduledDepartureTime);
        dest.writeString(offPointCode);
        dest.writeString(arrivalAirport);
        dest.writeString(loungeText);
        dest.writeString(operatingAirline);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; newArray supplies typed arrays of passes.
     */
    public static final Parcelable.Creator<BoardingPass> CREATOR = new Parcelable.Creator<BoardingPass>() {
        @Override
        public BoardingPass createFromParcel(Parcel in) {
            return new BoardingPass(in);
        }

        @Override
        public BoardingPass[] newArray(int size) {
            return new BoardingPass[size];
        }
    };

    /**
     * Decodes qr from Base64 on the first call and keeps the result in qrCode, so later calls,
     * including the two in BoardingPasses.from, reuse the same array. For example, qr "AAEC"
     * decodes to the three bytes 0, 1, 2. Base64.decode throws IllegalArgumentException when qr is
     * not valid Base64. The cached array itself is returned, so changing it changes what later
     * callers get.
     */
    public byte[] getQrCode() {
        // A null qrCode means not yet decoded; an array set through the Builder skips decoding
        // entirely.
        if (qrCode == null) {
            qrCode = Base64.decode(qr, Base64.DEFAULT);
        }
        return qrCode;
    }

    public String getPrimeId() {
        return primeId;
    }

    public String getDeck() {
        return deck;
    }

    public String getAircraftType() {
        return aircraftType;
    }

    public String getAirlineUse() {
        return airlineUse;
    }

    public String getDepartureGate() {
        return departureGate;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public String getCabin() {
        return cabin;
    }

    public String geteTicketNumber() {
        return eTicketNumber;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getBookingReference() {
        return bookingReference;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getScheduledArrivalTime() {
        return scheduledArrivalTime;
    }

    public String getDepartureTerminal() {
        return departureTerminal;
    }

    public String getOffPoint() {
        return offPoint;
    }

    public String getFullName() {
        return fullName;
    }

    public String getBoardPoint() {
        return boardPoint;
    }

    public boolean isA380() {
        return isA380;
    }

    public String getBoardingDateTime() {
        return boardingDateTime;
    }

    public String getMembershipNo() {
        return membershipNo;
    }

    public String getBoardPointCode() {
        return boardPointCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getBoardingZone() {
        return boardingZone;
    }

    public String getScheduledDepartureTime() {
        return scheduledDepartureTime;
    }

    public String getOffPointCode() {
        return offPointCode;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public String getLoungeText() {
        return loungeText;
    }

    public String getOperatingAirline() {
        return operatingAirline;
    }

    /**
     * Collects any subset of fields. Unset Strings stay null, isA380 defaults to false and qrCode
     * to null, and build does no validation, so callers decide which fields the pass carries. Each
     * setter returns this for chaining.
     */
    public static final class Builder {
        private String primeId;
        private String qr;
        /**
         * Optional pre-decoded QR bytes; when left null, the built pass decodes qr lazily.
         */
        private byte[] qrCode;
        private String deck;
        private String aircraftType;
        private String airlineUse;
        private String departureGate;
        private String departureAirport;
        private String cabin;
        private String eTicketNumber;
        private String seatNumber;
        private String bookingReference;
        private String departureDate;
        private String scheduledArrivalTime;
        private String departureTerminal;
        private String offPoint;
        private String fullName;
        private String boardPoint;
        private boolean isA380;
        private String boardingDateTime;
        private String membershipNo;
        private String boardPointCode;
        private String flightNumber;
        private String boardingZone;
        private String scheduledDepartureTime;
        private String offPointCode;
        private String arrivalAirport;
        private String loungeText;
        private String operatingAirline;

        public Builder primeId(String val) {
            primeId = val;
            return this;
        }

        public Builder qr(String val) {
            qr = val;
            return this;
        }

        /**
         * Stores the array reference itself, which the built pass then returns from getQrCode, so
         * later changes to the array show through.
         */
        public Builder qrCode(byte[] val) {
            qrCode = val;
            return this;
        }

        public Builder deck(String val) {
            deck = val;
            return this;
        }

        public Builder aircraftType(String val) {
            aircraftType = val;
            return this;
        }

        public Builder airlineUse(String val) {
            airlineUse = val;
            return this;
        }

        public Builder departureGate(String val) {
            departureGate = val;
            return this;
        }

        public Builder departureAirport(String val) {
            departureAirport = val;
            return this;
        }

        public Builder cabin(String val) {
            cabin = val;
            return this;
        }

        public Builder eTicketNumber(String val) {
            eTicketNumber = val;
            return this;
        }

        public Builder seatNumber(String val) {
            seatNumber = val;
            return this;
        }

        public Builder bookingReference(String val) {
            bookingReference = val;
            return this;
        }

        public Builder departureDate(String val) {
            departureDate = val;
            return this;
        }

        public Builder scheduledArrivalTime(String val) {
            scheduledArrivalTime = val;
            return this;
        }

        public Builder departureTerminal(String val) {
            departureTerminal = val;
            return this;
        }

        public Builder offPoint(String val) {
            offPoint = val;
            return this;
        }

        public Builder fullName(String val) {
            fullName = val;
            return this;
        }

        public Builder boardPoint(String val) {
            boardPoint = val;
            return this;
        }

        public Builder isA380(boolean val) {
            isA380 = val;
            return this;
        }

        public Builder boardingDateTime(String val) {
            boardingDateTime = val;
            return this;
        }

        public Builder membershipNo(String val) {
            membershipNo = val;
            return this;
        }

        public Builder boardPointCode(String val) {
            boardPointCode = val;
            return this;
        }

        public Builder flightNumber(String val) {
            flightNumber = val;
            return this;
        }

        public Builder boardingZone(String val) {
            boardingZone = val;
            return this;
        }

        public Builder scheduledDepartureTime(String val) {
            scheduledDepartureTime = val;
            return this;
        }

        public Builder offPointCode(String val) {
            offPointCode = val;
            return this;
        }

        public Builder arrivalAirport(String val) {
            arrivalAirport = val;
            return this;
        }

        public Builder loungeText(String val) {
            loungeText = val;
            return this;
        }

        public Builder operatingAirline(String val) {
            operatingAirline = val;
            return this;
        }

        /**
         * Each call creates a new pass from the current builder values; later setter calls replace
         * builder fields and do not alter passes already built.
         */
        public BoardingPass build() {
            return new BoardingPass(this);
        }
    }
}
