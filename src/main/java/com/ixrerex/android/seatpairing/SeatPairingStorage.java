/*
 * Persists two records about seat pairing in a private SharedPreferences file. One holds a flight
 * key and seat with a timestamp; the other holds a running reject count with the timestamp of the
 * first reject. Each record is stored as a Gson JSON string under its own key, and reads turn the
 * string back into an inner class, giving null when the key is absent. Writers call apply, which
 * updates the in-memory preferences at once and writes to disk later, so a read right after a
 * write sees the new value. Writes and removals take effect only on GINGERBREAD or newer.
 */
package com.ixrerex.android.seatpairing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SeatPairingStorage {

    /**
     * Preferences file name, opened with MODE_PRIVATE so the file is accessible only to the
     * calling application.
     */
    private static final String SEAT_PAIRING_PREFERENCES_NAME = "seat_pairing";

    private static final String SEAT_PAIRING_INFO_KEY = "seat_pairing_info";
    private static final String SEAT_PAIRING_REJECT_INFO_KEY = "seat_pairing_reject_info";

    private Gson gson;
    private SharedPreferences sharedPreferences;

    @Inject
    public SeatPairingStorage(@NonNull Context context, @NonNull Gson gson) {
        this.gson = gson;
        this.sharedPreferences = context.getSharedPreferences(SEAT_PAIRING_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value stored as expireDateInMillis is the wall-clock time of this save. A new save
     * replaces any earlier record as a whole.
     */
    public void saveSeatPairingInfo(String flightKey, String seatNumber) {
        SeatPairingInfo info = new SeatPairingInfo(flightKey, seatNumber, System.currentTimeMillis());

        // Below GINGERBREAD nothing is written, so getSeatPairingInfo still returns the previous
        // record or null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sharedPreferences.edit()
                    .putString(SEAT_PAIRING_INFO_KEY, gson.toJson(info))
                    .apply();
        }
    }

    /**
     * Read-modify-write on the reject record. From empty, the first call writes count 1 with the
     * current time. A second call reads that record back and writes count 2, keeping the first
     * call's time.
     */
    public void updateRejectInfo() {
        SeatPairingRejectInfo rejectInfo = getSeatPairingRejectInfo();
        if (rejectInfo != null) {
            // Only the count changes. expireDateInMillis stays at the time the record was first
            // created.
            rejectInfo.rejectCount++;
        } else {
            rejectInfo = new SeatPairingRejectInfo(1, System.currentTimeMillis());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sharedPreferences.edit()
                    .putString(SEAT_PAIRING_REJECT_INFO_KEY, gson.toJson(rejectInfo))
                    .apply();
        }
    }

    public SeatPairingInfo getSeatPairingInfo() {
        // getString yields null when the key is missing, and Gson.fromJson returns null for null
        // input, so callers must handle a null result.
        return gson.fromJson(sharedPreferences.getString(SEAT_PAIRING_INFO_KEY, null), SeatPairingInfo.class);
    }

    public SeatPairingRejectInfo getSeatPairingRejectInfo() {
        // A null result means no reject has been recorded since the key was last removed.
        return gson.fromJson(sharedPreferences.getString(SEAT_PAIRING_REJECT_INFO_KEY, null), SeatPairingRejectInfo.class);
    }

    public void removeSeatPairingInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sharedPreferences.edit()
                    .remove(SEAT_PAIRING_INFO_KEY)
                    .apply();
        }
    }

    public void removeSeatPairingRejectInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sharedPreferences.edit()
                    .remove(SEAT_PAIRING_REJECT_INFO_KEY)
                    .apply();
        }
    }

    /**
     * Both removals go into one editor and one apply, so in-memory readers never see one key
     * removed while the other is still present.
     */
    public void clearCache() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sharedPreferences.edit()
                    .remove(SEAT_PAIRING_INFO_KEY)
                    .remove(SEAT_PAIRING_REJECT_INFO_KEY)
                    .apply();
        }
    }

    /**
     * Value object written and read as JSON by the enclosing class. Gson uses the field names as
     * JSON keys, so renaming a field makes records saved earlier read back with that field at its
     * default.
     */
    public class SeatPairingInfo {
        private String flightKey;
        private String seatNumber;
        private long expireDateInMillis;

        /**
         * The third argument is stored as expireDateInMillis. saveSeatPairingInfo passes the save
         * time.
         */
        public SeatPairingInfo(String flightKey, String seatNumber, long expireInMillis) {
            this.flightKey = flightKey;
            this.seatNumber = seatNumber;
            this.expireDateInMillis = expireInMillis;
        }

        public String getFlightKey() {
            return flightKey;
        }

        public String getSeatNumber() {
            return seatNumber;
        }

        public long getExpireDateInMillis() {
            return expireDateInMillis;
        }

        @Override
        public String toString() {
            return "SeatPairingInfo{" +
                    "flightKey='" + flightKey + '\'' +
                    ", seatNumber='" + seatNumber + '\'' +
                    ", expireDateInMillis=" + expireDateInMillis +
                    '}';
        }
    }

    /**
     * JSON-persisted reject record. updateRejectInfo increments its private rejectCount directly
     * before saving it again.
     */
    public class SeatPairingRejectInfo {
        private int rejectCount;
        private long expireDateInMillis;

        public SeatPairingRejectInfo(int rejectCount, long expireDateInMillis) {
            this.rejectCount = rejectCount;
            this.expireDateInMillis = expireDateInMillis;
        }

        public int getRejectCount() {
            return rejectCount;
        }

        public long getExpireDateInMillis() {
            return expireDateInMillis;
        }

        @Override
        public String toString() {
            return "SeatPairingRejectInfo{" +
                    "rejectCount=" + rejectCount +
                    ", expireDateInMillis=" + expireDateInMillis +
                    '}';
        }
    }
}
