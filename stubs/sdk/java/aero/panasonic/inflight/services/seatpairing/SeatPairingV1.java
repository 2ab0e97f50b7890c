// Stand-in for the Panasonic in-flight SDK's SeatPairingV1 (not served by any registry): this
// device's pairing session with a seat of the aircraft (see Seat). Initiating shows a passcode on
// the seat; pairing needs that passcode. Answers come later, on the main thread.
package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SeatPairingV1 {

    public enum Error {
        SEAT_PAIRING_ERROR_INVALID_PASSCODE,
        SEAT_PAIRING_ERROR_DEVICE_ALREADY_PAIRED,
        SEAT_PAIRING_ERROR_SEAT_REJECTED_PAIRING_REQUEST,
        SEAT_PAIRING_ERROR_UNKNOWN,
        SEAT_PAIRING_ERROR_BAD_REQUEST,
        SEAT_PAIRING_ERROR_SEAT_TIMEOUT,
        SEAT_PAIRING_ERROR_SEAT_NOT_RESPONDING,
        SEAT_PAIRING_ERROR_SEAT_BAD_RESPONSE,
        SEAT_PAIRING_ERROR_INTERNAL,
        SEAT_PARING_ERROR_BAD_RESPONSE,
        SEAT_PAIRING_ERROR_SERVICE_NOT_FOUND,
        SEAT_INITIATE_PAIRING_ERROR_DEVICE_ALREADY_PAIRED,
        SEAT_INITIATE_PAIRING_ERROR_PAIR_SESSION_EXISTS,
        SEAT_INITIATE_PAIRING_ERROR_SEAT_IN_USE,
        SEAT_INITIATE_PAIRING_ERROR_BAD_REQUEST,
        SEAT_INITIATE_PAIRING_ERROR_UNKNOWN,
        SEAT_INITIATE_PAIRING_ERROR_SEAT_TIMEOUT,
        SEAT_INITIATE_PAIRING_ERROR_SEAT_NOT_RESPONDING,
        SEAT_INITIATE_PAIRING_ERROR_SEAT_BAD_RESPONSE,
        SEAT_INITIATE_PAIRING_ERROR_CONNECTION_ERROR,
        SEAT_INITIATE_PAIRING_ERROR_BAD_RESPONSE,
        SEAT_INITIATE_PAIRING_ERROR_SERVICE_NOT_FOUND
    }

    public interface SeatPairingStatusChangedListener {
        void onSeatPairingStatusChange();
    }

    public interface SeatPairingInitiatePairRejectedListener {
        void onSeatPairingInitiatePairRejected(String response);
    }

    public interface SeatInitiatePairingCompleteListener {
        void onSeatInitiatePairingComplete();

        void onSeatPairingError(Error error);
    }

    public interface SeatPairingCompleteListener {
        void onSeatPairingComplete();

        void onSeatPairingError(Error error);
    }

    public interface SeatUnPairingCompleteListener {
        void onSeatUnPairingComplete();

        void onSeatUnpairError(Error error);
    }

    private final Context context;
    private SeatPairingStatusChangedListener statusChangedListener;
    private SeatPairingInitiatePairRejectedListener rejectedListener;
    /** The seat this device is paired with, and the one it last asked to pair with. */
    Seat seat;
    private Seat requestedSeat;
    final List<SeatRemoteControlV1> remoteControls = new ArrayList<>();

    public SeatPairingV1(Context context, String appId) {
        this.context = context.getApplicationContext();
    }

    public void setSeatPairingStatusChangedListener(SeatPairingStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    public void setSeatPairingInitiatePairRejectedListener(SeatPairingInitiatePairRejectedListener listener) {
        rejectedListener = listener;
    }

    public boolean isPaired() {
        return seat != null;
    }

    public void initiatePairingWithSeatNumber(String seatNumber, String deviceName, String message,
                                              final SeatInitiatePairingCompleteListener listener) {
        Seat target = Seat.at(context, seatNumber);
        final Error error = isPaired() ? Error.SEAT_INITIATE_PAIRING_ERROR_DEVICE_ALREADY_PAIRED
                : target == null ? Error.SEAT_INITIATE_PAIRING_ERROR_BAD_REQUEST
                : target.pairedSession != null ? Error.SEAT_INITIATE_PAIRING_ERROR_SEAT_IN_USE
                : target.requestingSession != null && target.requestingSession != this && !target.rejected
                ? Error.SEAT_INITIATE_PAIRING_ERROR_PAIR_SESSION_EXISTS : null;
        if (error == null) {
            if (requestedSeat != null && requestedSeat.requestingSession == this) {
                requestedSeat.clearRequest();
            }
            requestedSeat = target;
            target.showRequest(this);
        }
        Aircraft.answer(() -> {
            if (error == null) {
                listener.onSeatInitiatePairingComplete();
            } else {
                listener.onSeatPairingError(error);
            }
        });
    }

    public void pairWithPasscode(String passcode, String seatNumber, String deviceName, String message,
                                 final SeatPairingCompleteListener listener) {
        Seat target = Seat.at(context, seatNumber);
        final Error error = isPaired() ? Error.SEAT_PAIRING_ERROR_DEVICE_ALREADY_PAIRED
                : target == null || target.requestingSession != this ? Error.SEAT_PAIRING_ERROR_BAD_REQUEST
                : target.rejected ? Error.SEAT_PAIRING_ERROR_SEAT_REJECTED_PAIRING_REQUEST
                : !target.accepts(passcode) ? Error.SEAT_PAIRING_ERROR_INVALID_PASSCODE : null;
        if (error != null) {
            Aircraft.answer(() -> listener.onSeatPairingError(error));
            return;
        }
        target.clearRequest();
        target.pairedSession = this;
        seat = target;
        requestedSeat = null;
        // The status change is sent before the request's own answer.
        Aircraft.answer(this::statusChanged, listener::onSeatPairingComplete);
    }

    public void unpairFromSeat(final SeatUnPairingCompleteListener listener) {
        if (seat == null) {
            Aircraft.answer(() -> listener.onSeatUnpairError(Error.SEAT_PAIRING_ERROR_BAD_REQUEST));
            return;
        }
        seat.pairedSession = null;
        seat = null;
        Aircraft.answer(this::statusChanged, listener::onSeatUnPairingComplete);
    }

    void onRejected(Seat rejectingSeat) {
        final String response = "Pairing request rejected at seat " + rejectingSeat.number;
        Aircraft.answer(() -> {
            if (rejectedListener != null) {
                rejectedListener.onSeatPairingInitiatePairRejected(response);
            }
        });
    }

    private void statusChanged() {
        if (statusChangedListener != null) {
            statusChangedListener.onSeatPairingStatusChange();
        }
        for (SeatRemoteControlV1 remoteControl : remoteControls) {
            remoteControl.controllersChanged();
        }
    }
}
