// Stand-in for the Panasonic in-flight SDK's SeatRemoteControlV1 (not served by any registry): the
// remote control of the seat that this device's pairing session is paired with. It offers that
// seat's player and launches media of the catalogue on it.
package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public class SeatRemoteControlV1 {

    public enum Error {
        SEAT_REMOTE_CONTROL_ERROR_NOT_PAIRED,
        SEAT_REMOTE_CONTROL_ERROR_MEDIA_NOT_FOUND
    }

    public interface SeatMediaRemoteControllerChangedListener {
        void onSeatMediaRemoteControllerChanged(ArrayList<SeatMediaRemoteController> remoteControllers);
    }

    public interface SeatRemoteControllerInfoChangedListener {
        /** This stand-in sets no bits in functions and info. */
        void onSeatMediaRemoteControllerInfoChanged(SeatMediaRemoteController remoteController, int functions, int info);
    }

    public interface SeatRemoteControlListener {
        void onSeatRemoteControlCommandSendSuccess();

        void onSeatRemoteControlCommandSendError(Error error);
    }

    private SeatPairingV1 session;
    private SeatRemoteControllerInfoChangedListener infoChangedListener;
    private SeatMediaRemoteControllerChangedListener controllerChangedListener;

    public SeatRemoteControlV1(Context context) {
    }

    public void setSeatRemoteControllerInfoChangedListener(SeatRemoteControllerInfoChangedListener listener) {
        infoChangedListener = listener;
    }

    public void setSeatMediaRemoteControllerChangedListener(SeatMediaRemoteControllerChangedListener listener) {
        controllerChangedListener = listener;
    }

    public void setSeatPairingSessionObject(SeatPairingV1 pairingSession) {
        if (session != null) {
            session.remoteControls.remove(this);
        }
        session = pairingSession;
        session.remoteControls.add(this);
        if (session.isPaired()) {
            Aircraft.answer(this::controllersChanged);
        }
    }

    /** The paired seat's player, or none. */
    public ArrayList<SeatMediaRemoteController> getSeatMediaRemoteControllers() {
        ArrayList<SeatMediaRemoteController> controllers = new ArrayList<>();
        if (session != null && session.seat != null) {
            controllers.add(session.seat.player);
        }
        return controllers;
    }

    public void launchMedia(String mediaUri, String mediaName, String contentType,
                            SeatMediaRemoteControlAttribute attribute, final SeatRemoteControlListener listener) {
        final Seat seat = session == null ? null : session.seat;
        JSONObject media = Aircraft.media(mediaUri);
        final Error error = seat == null ? Error.SEAT_REMOTE_CONTROL_ERROR_NOT_PAIRED
                : media == null ? Error.SEAT_REMOTE_CONTROL_ERROR_MEDIA_NOT_FOUND : null;
        if (error != null) {
            Aircraft.answer(() -> listener.onSeatRemoteControlCommandSendError(error));
            return;
        }
        seat.player.launch(media, attribute.startOffset, attribute.soundTrack, attribute.subtitle);
        Aircraft.answer(listener::onSeatRemoteControlCommandSendSuccess, seat.player::reportChange);
    }

    void controllersChanged() {
        if (controllerChangedListener != null) {
            controllerChangedListener.onSeatMediaRemoteControllerChanged(getSeatMediaRemoteControllers());
        }
    }

    void playerChanged(SeatMediaRemoteController player) {
        if (infoChangedListener != null) {
            infoChangedListener.onSeatMediaRemoteControllerInfoChanged(player, 0, 0);
        }
    }
}
