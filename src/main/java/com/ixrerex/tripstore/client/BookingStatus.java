package com.ixrerex.tripstore.client;

/**
 * Represents the booking status of a Trip.
 *
 */
public enum BookingStatus {

    /**
     * Booking status: active
     */
    ACTIVE("ACTIVE"),

    /**
     * Booking status: cancelled
     */
    CANCELLED("CANCELLED");

    private String value;

    BookingStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Matches the constant name ignoring case, so "active" gives ACTIVE. Null or unmatched input
     * returns null instead of throwing.
     */
    public static BookingStatus getBookingStatus(String value) {
        for (BookingStatus status : values()) {
            if (status.name().equalsIgnoreCase(value)) {
                return status;
            }
        }
        return null;
    }
}
