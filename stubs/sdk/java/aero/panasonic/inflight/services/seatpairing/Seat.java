// Stand-in only (no class of the Panasonic in-flight SDK): one seat of the aircraft, with its own
// screen and player. A pairing request makes the screen show a passcode; the passenger sitting
// there may reject the request instead. The seats are those of the seat map in the aircraft's data
// file; each application (one device) sees one aircraft.
package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.utils.Aircraft;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class Seat {

    private static final Pattern SEAT_NUMBER = Pattern.compile("([0-9]{1,2})([A-Z])");
    private static final Map<Context, Map<String, Seat>> AIRCRAFT = new WeakHashMap<>();
    private static final Random RANDOM = new Random();

    final String number;
    final SeatMediaRemoteController player = new SeatMediaRemoteController(this);
    SeatPairingV1 pairedSession;
    SeatPairingV1 requestingSession;
    boolean rejected;
    private String passcode;

    private Seat(String number) {
        this.number = number;
    }

    /** The seat with this number (any case), or null when the aircraft has no such seat. */
    public static synchronized Seat at(Context context, String seatNumber) {
        String number = seatNumber == null ? "" : seatNumber.trim().toUpperCase(Locale.US);
        JSONObject seatMap = Aircraft.data().optJSONObject("seats");
        Matcher matcher = SEAT_NUMBER.matcher(number);
        if (!matcher.matches() || Integer.parseInt(matcher.group(1)) < 1
                || Integer.parseInt(matcher.group(1)) > seatMap.optInt("rows")
                || seatMap.optString("letters").indexOf(matcher.group(2)) < 0) {
            return null;
        }
        Map<String, Seat> seats = AIRCRAFT.get(context.getApplicationContext());
        if (seats == null) {
            seats = new HashMap<>();
            AIRCRAFT.put(context.getApplicationContext(), seats);
        }
        Seat seat = seats.get(number);
        if (seat == null) {
            seat = new Seat(number);
            seats.put(number, seat);
        }
        return seat;
    }

    /** The passcode on the seat's screen, or null when no pairing request is shown. */
    public String getShownPasscode() {
        return passcode;
    }

    /** The passenger rejects the pairing request shown on the screen. */
    public void rejectPairing() {
        if (requestingSession != null && passcode != null) {
            passcode = null;
            rejected = true;
            requestingSession.onRejected(this);
        }
    }

    void showRequest(SeatPairingV1 session) {
        requestingSession = session;
        rejected = false;
        passcode = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
    }

    boolean accepts(String code) {
        return passcode != null && passcode.equals(code);
    }

    void clearRequest() {
        requestingSession = null;
        rejected = false;
        passcode = null;
    }
}
