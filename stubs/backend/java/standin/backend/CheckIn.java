/*
 * Part of the back-end stand-in (see Backend): online check-in and boarding passes.
 * GET /trips/checkIn/{pnr}?surname= answers the booking's trip as GET /trips/{pnr} does.
 * POST /web/checkin is the check-in web page: with lastName and pnr it starts a session (cookie
 * CHECKIN_SESSION) and shows the passengers of the segments open for check-in (48 to 1 hours before
 * departure) in a form; its submission (_eventId_checkIn, passengers = the chosen customer ids)
 * checks them in and shows the confirmation with one block per flight (flight, date, cities,
 * boarding-pass button and the passengers' e-mail inputs), the elements the app's scraper reads.
 * _eventId_sendBoardingPassViaEmail mails the boarding passes of a flight (flightNumber) to the
 * addresses given as listOfPassengers[i].email (see Mail). POST /boardingpass/restmultiple answers
 * one pass per checked-in passenger of the legs sent, with a QR code of the pass data as a PNG,
 * and the booking shows those passengers' mobile boarding passes as issued (hasPrintedMbp).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class CheckIn {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter WEEKDAY = DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH);
    private static final String SESSION = "CHECKIN_SESSION";

    private final Backend backend;
    private final Bookings bookings;
    /** The PNR of each check-in session. */
    private final Map<String, String> sessions = new HashMap<>();

    CheckIn(Backend backend, Bookings bookings) {
        this.backend = backend;
        this.bookings = bookings;
        backend.route("GET", "/trips/checkIn/{pnr}", request -> Response.json(200,
                bookings.attach(request, bookings.find(request.var("pnr"), String.valueOf(request.param("surname"))))));
        backend.route("POST", "/web/checkin", this::page);
        backend.route("POST", "/boardingpass/restmultiple", this::boardingPasses);
    }

    private Response page(Request request) throws IOException {
        Bookings.Booking booking;
        String session = null;
        if (request.param("pnr") != null && request.param("lastName") != null) {
            try {
                booking = bookings.find(request.param("pnr"), request.param("lastName"));
            } catch (Failure notFound) {
                return WebPages.page("Check-in", null, breadcrumb(false, false)
                        + WebPages.alert("We cannot find a booking with that booking reference and last name."));
            }
            session = UUID.randomUUID().toString();
            sessions.put(session, booking.pnr);
        } else {
            booking = bookings.booking(sessions.get(cookie(request, SESSION)));
            if (booking == null) {
                return WebPages.page("Check-in", null, breadcrumb(false, false)
                        + WebPages.alert("Your check-in session has ended. Please retrieve your booking again."));
            }
        }
        Response response;
        if (request.param("_eventId_sendBoardingPassViaEmail") != null) {
            response = email(request, booking);
        } else if (request.param("_eventId_checkIn") != null) {
            response = checkIn(request, booking);
        } else {
            boolean done = !openSegments(booking).isEmpty() && pendingPassengers(booking).isEmpty();
            response = done ? confirmation(booking) : selection(booking, null);
        }
        return session == null ? response : response.header("Set-Cookie", SESSION + "=" + session + "; Path=/web/");
    }

    private static String cookie(Request request, String name) {
        String cookies = request.header("Cookie") == null ? "" : request.header("Cookie");
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    /** The segments whose first leg is open for check-in now. */
    private static List<List<Schedules.DatedLeg>> openSegments(Bookings.Booking booking) {
        List<List<Schedules.DatedLeg>> open = new ArrayList<>();
        for (List<Schedules.DatedLeg> segment : booking.segments) {
            if ("OPEN".equals(Bookings.checkInStatus(segment.get(0)))) {
                open.add(segment);
            }
        }
        return open;
    }

    /** The passengers (not infants) not checked in on some open segment. */
    private static List<Bookings.Passenger> pendingPassengers(Bookings.Booking booking) {
        List<Bookings.Passenger> pending = new ArrayList<>();
        for (List<Schedules.DatedLeg> segment : openSegments(booking)) {
            for (Bookings.Passenger passenger : booking.passengers) {
                if (!"INF".equals(passenger.type) && !pending.contains(passenger)
                        && booking.checkIn(Bookings.legId(booking, segment.get(0)), passenger) == null) {
                    pending.add(passenger);
                }
            }
        }
        return pending;
    }

    /** Steps: booking retrieved, passengers, boarding pass; "passed" marks the steps done. */
    private static String breadcrumb(boolean retrieved, boolean done) {
        return "<ol class=\"breadcrumb\">\n<li class=\"breadcrumb-item" + (retrieved ? " passed" : " active") + "\">Booking</li>\n"
                + "<li class=\"breadcrumb-item" + (done ? " passed" : retrieved ? " active" : "") + "\">Passengers</li>\n"
                + "<li class=\"breadcrumb-item" + (done ? " passed" : "") + "\">Boarding pass</li>\n</ol>\n";
    }

    private Response selection(Bookings.Booking booking, String error) {
        List<List<Schedules.DatedLeg>> open = openSegments(booking);
        if (open.isEmpty()) {
            return WebPages.page("Check-in", null, breadcrumb(true, false) + WebPages.alert(
                    "Online check-in for booking " + booking.pnr + " is not open. It opens 48 hours and closes 1 hour before departure."));
        }
        StringBuilder body = new StringBuilder(breadcrumb(true, false));
        if (error != null) {
            body.append(WebPages.alert(error));
        }
        body.append("<ul class=\"flights\">\n");
        for (List<Schedules.DatedLeg> segment : open) {
            for (Schedules.DatedLeg leg : segment) {
                body.append("<li>").append(WebPages.flight(leg)).append("</li>\n");
            }
        }
        body.append("</ul>\n<form class=\"checkin-form\" method=\"post\" action=\"/web/checkin\">\n")
                .append("<input type=\"hidden\" name=\"pnr\" value=\"").append(booking.pnr).append("\">\n")
                .append("<input type=\"hidden\" name=\"lastName\" value=\"").append(WebPages.escape(booking.passengers.get(0).lastName)).append("\">\n");
        List<Bookings.Passenger> pending = pendingPassengers(booking);
        for (Bookings.Passenger passenger : booking.passengers) {
            if ("INF".equals(passenger.type)) {
                continue;
            }
            Bookings.Passenger infant = booking.infantOf(passenger);
            boolean checkedIn = !pending.contains(passenger);
            body.append("<label class=\"passenger\"><input type=\"checkbox\" name=\"passengers\" value=\"").append(passenger.uci).append('"')
                    .append(checkedIn ? " checked disabled" : "").append("> ").append(WebPages.escape(passenger.title + " " + passenger.fullName()))
                    .append(infant == null ? "" : " with infant " + WebPages.escape(infant.fullName()))
                    .append(checkedIn ? " (checked in)" : "").append("</label>\n");
        }
        body.append("<label><input type=\"checkbox\" name=\"dangerousGoods\" value=\"accepted\" required> I carry no dangerous goods</label>\n")
                .append("<button type=\"submit\" name=\"_eventId_checkIn\" value=\"checkIn\">Check in</button>\n</form>\n");
        return WebPages.page("Check-in", null, body.toString());
    }

    private Response checkIn(Request request, Bookings.Booking booking) {
        List<String> chosen = request.params("passengers");
        List<Bookings.Passenger> pending = pendingPassengers(booking);
        boolean any = false;
        for (Bookings.Passenger passenger : pending) {
            if (!chosen.contains(passenger.uci)) {
                continue;
            }
            any = true;
            Bookings.Passenger infant = booking.infantOf(passenger);
            for (List<Schedules.DatedLeg> segment : openSegments(booking)) {
                for (Schedules.DatedLeg leg : segment) {
                    bookings.checkIn(booking, leg, passenger);
                    if (infant != null) {
                        bookings.checkIn(booking, leg, infant);
                    }
                }
            }
        }
        if (!any) {
            return selection(booking, pending.isEmpty() ? "Everybody on this booking is checked in already." : "Choose the passengers to check in.");
        }
        bookings.changed(booking);
        return confirmation(booking);
    }

    private Response confirmation(Bookings.Booking booking) {
        StringBuilder body = new StringBuilder(breadcrumb(true, true));
        body.append("<div class=\"booking-confirm\">You are checked in. Booking reference ").append(booking.pnr).append("</div>\n");
        int flight = 0;
        for (List<Schedules.DatedLeg> segment : openSegments(booking)) {
            for (Schedules.DatedLeg leg : segment) {
                String legId = Bookings.legId(booking, leg);
                String number = String.valueOf(Integer.parseInt(leg.flight.number()));
                body.append("<div class=\"booking-info-group\">\n<div class=\"flights__info--group\">Flight ")
                        .append(leg.flight.carrier()).append(' ').append(number).append("</div>\n")
                        .append("<div class=\"booking-content\"><span class=\"country-name\">").append(WebPages.escape(leg.from.cityName))
                        .append("</span> to <span class=\"country-name\">").append(WebPages.escape(leg.to.cityName)).append("</span></div>\n</div>\n")
                        .append("<input type=\"hidden\" name=\"flights[").append(flight).append("].flightNumber\" value=\"").append(number).append("\">\n")
                        .append("<div class=\"form--success-flight\"><h4 class=\"popup__text\">").append(leg.departure.format(DAY))
                        .append(" (").append(leg.departure.format(WEEKDAY)).append(") ").append(leg.leg.departs).append("</h4></div>\n")
                        .append("<a class=\"boarding-pass").append("CLOSED".equals(Bookings.checkInStatus(leg)) ? " disabled" : "")
                        .append("\" href=\"#boarding-").append(flight).append("\">Boarding pass</a>\n")
                        .append("<div class=\"boarding\" id=\"boarding-").append(flight).append("\">\n");
                for (int i = 0; i < booking.passengers.size(); i++) {
                    Bookings.Passenger passenger = booking.passengers.get(i);
                    if ("INF".equals(passenger.type) || booking.checkIn(legId, passenger) == null) {
                        continue;
                    }
                    Bookings.Passenger infant = booking.infantOf(passenger);
                    body.append("<input type=\"email\" name=\"listOfPassengers[").append(i).append("].email\" value=\"")
                            .append(WebPages.escape(booking.contactEmail)).append("\" data-adult-uci=\"").append(passenger.uci)
                            .append("\" data-adult-name=\"").append(WebPages.escape(passenger.fullName()))
                            .append("\" data-infant-name=\"").append(infant == null ? "" : WebPages.escape(infant.fullName()))
                            .append("\" data-infant-uci=\"").append(infant == null ? "" : infant.uci).append("\">\n");
                }
                body.append("</div>\n");
                flight++;
            }
        }
        body.append("<div class=\"button-group-1\"><p>Share your trip</p><div class=\"share\"><a href=\"#\">Share</a></div></div>\n");
        return WebPages.page("Check-in", null, body.toString());
    }

    /** Mails the boarding passes of the flight (flightNumber) to each listOfPassengers[i].email. */
    private Response email(Request request, Bookings.Booking booking) throws IOException {
        String flightNumber = String.valueOf(request.param("flightNumber"));
        List<String> sentTo = new ArrayList<>();
        for (int i = 0; i < booking.passengers.size(); i++) {
            String email = request.param("listOfPassengers[" + i + "].email");
            if (email == null) {
                continue;
            }
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return WebPages.page("Check-in", null, WebPages.alert("Please enter a valid e-mail address."));
            }
            Bookings.Passenger passenger = booking.passengers.get(i);
            Bookings.Passenger infant = booking.infantOf(passenger);
            for (List<Schedules.DatedLeg> segment : booking.segments) {
                for (Schedules.DatedLeg leg : segment) {
                    if (!flightNumber.equals(String.valueOf(Integer.parseInt(leg.flight.number())))) {
                        continue;
                    }
                    for (Bookings.Passenger traveller : infant == null ? new Bookings.Passenger[] {passenger} : new Bookings.Passenger[] {passenger, infant}) {
                        JsonObject pass = pass(booking, leg, traveller);
                        if (pass != null) {
                            backend.mail.send(email, "Boarding pass " + pass.get("flightNumber").getAsString() + " " + pass.get("departureDate").getAsString(),
                                    text(pass));
                            sentTo.add(email);
                        }
                    }
                }
            }
        }
        if (sentTo.isEmpty()) {
            return WebPages.page("Check-in", null, WebPages.alert("There is no boarding pass to send for flight " + flightNumber + "."));
        }
        return WebPages.page("Check-in", null, "<div class=\"popup popup--BoardingPass-email-confirm\">Your boarding passes were sent to "
                + WebPages.escape(String.join(", ", new java.util.LinkedHashSet<>(sentTo))) + ".</div>\n");
    }

    private static String text(JsonObject pass) {
        StringBuilder text = new StringBuilder();
        for (String field : new String[] {"fullName", "flightNumber", "departureDate", "boardPoint", "offPoint", "scheduledDepartureTime",
                "boardingDateTime", "departureGate", "boardingZone", "seatNumber", "cabin", "bookingReference", "eTicketNumber"}) {
            if (pass.has(field)) {
                text.append(field).append(": ").append(pass.get(field).getAsString()).append('\n');
            }
        }
        return text.toString();
    }

    private Response boardingPasses(Request request) throws IOException {
        if (backend.identity.userForToken(request.header("X-MTT-Tenant-ID"), request.header("Authorization")) == null) {
            throw Failure.airline(401, "token.invalid", "Missing, unknown or expired bearer token");
        }
        JsonElement json = request.json();
        JsonObject body = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        Bookings.Booking booking = bookings.booking(body.has("pnr") ? body.get("pnr").getAsString() : null);
        if (booking == null) {
            throw Failure.airline(404, "booking.not.found", "No booking " + body.get("pnr"));
        }
        JsonArray passes = new JsonArray();
        for (JsonElement sentLeg : body.has("legs") ? body.getAsJsonArray("legs") : new JsonArray()) {
            String legId = sentLeg.getAsJsonObject().get("providedId").getAsString();
            for (List<Schedules.DatedLeg> segment : booking.segments) {
                for (Schedules.DatedLeg leg : segment) {
                    if (!Bookings.legId(booking, leg).equals(legId)) {
                        continue;
                    }
                    for (JsonElement sentPassenger : sentLeg.getAsJsonObject().getAsJsonArray("passengers")) {
                        JsonElement uci = sentPassenger.getAsJsonObject().getAsJsonObject("metadata").get("uci");
                        for (Bookings.Passenger passenger : booking.passengers) {
                            JsonObject pass = uci != null && passenger.uci.equals(uci.getAsString()) ? pass(booking, leg, passenger) : null;
                            if (pass != null) {
                                pass.addProperty("qrImage", qrImage(pass.remove("barcode").getAsString()));
                                passes.add(pass);
                                booking.mobilePasses.add(legId + "/" + passenger.uci);
                            }
                        }
                    }
                }
            }
        }
        if (passes.size() == 0) {
            throw Failure.airline(422, "boardingpass.unavailable", "No boarding pass is available for these passengers.");
        }
        bookings.changed(booking);
        return Response.json(200, passes);
    }

    /** The passenger's boarding pass for the leg (its bar code data under "barcode"); null unless checked in and still open. */
    private JsonObject pass(Bookings.Booking booking, Schedules.DatedLeg leg, Bookings.Passenger passenger) {
        Bookings.CheckedIn checkedIn = booking.checkIn(Bookings.legId(booking, leg), passenger);
        if (checkedIn == null || "CLOSED".equals(Bookings.checkInStatus(leg))) {
            return null;
        }
        boolean business = "J".equals(booking.cabin);
        String seat = checkedIn.seat == null ? "INF" : checkedIn.seat;
        int row = checkedIn.seat == null ? 0 : Integer.parseInt(seat.replaceAll("\\D", ""));
        Members.Member member = backend.members.member(passenger.membershipNumber);
        String tier = member == null ? "K" : KrisFlyer.tier(member).get("code").getAsString();
        JsonObject pass = new JsonObject();
        pass.addProperty("primeId", Bookings.primeId(booking, leg, passenger));
        pass.addProperty("deck", "Main");
        pass.addProperty("aircraftType", leg.flight.aircraft);
        pass.addProperty("airlineUse", "SEQ " + String.format("%03d", checkedIn.sequence));
        pass.addProperty("departureGate", leg.leg.gate);
        pass.addProperty("departureAirport", leg.from.name);
        pass.addProperty("cabin", business ? "Business" : "Economy");
        pass.addProperty("eTicketNumber", passenger.ticketNumber);
        pass.addProperty("seatNumber", seat);
        pass.addProperty("bookingReference", booking.pnr);
        pass.addProperty("departureDate", leg.departure.format(DAY));
        pass.addProperty("scheduledArrivalTime", leg.leg.arrives);
        pass.addProperty("departureTerminal", leg.leg.terminal);
        pass.addProperty("offPoint", leg.to.cityName);
        pass.addProperty("fullName", passenger.lastName + "/" + passenger.firstName + " " + passenger.title);
        pass.addProperty("boardPoint", leg.from.cityName);
        pass.addProperty("isA380", leg.flight.aircraft.contains("A380"));
        pass.addProperty("boardingDateTime", leg.expectedDeparture().minusMinutes(40).toLocalTime().toString());
        pass.addProperty("membershipNo", passenger.membershipNumber);
        pass.addProperty("boardPointCode", leg.from.iata);
        pass.addProperty("flightNumber", leg.flight.carrier() + " " + Integer.parseInt(leg.flight.number()));
        pass.addProperty("boardingZone", business ? "1" : row >= 25 ? "2" : "3");
        pass.addProperty("scheduledDepartureTime", leg.leg.departs);
        pass.addProperty("offPointCode", leg.to.iata);
        pass.addProperty("arrivalAirport", leg.to.name);
        if (business || "G".equals(tier) || "Q".equals(tier) || "T".equals(tier)) {
            pass.addProperty("loungeText", "Lounge, Terminal " + leg.leg.terminal);
        }
        pass.addProperty("operatingAirline", bookings.carrierName(leg.flight.carrier()));
        // the bar coded boarding pass data: name, PNR, route, flight, day of the year, cabin, seat, sequence
        pass.addProperty("barcode", String.format("M1%-20.20sE%-7s%s%s%-3s%-5s%03d%s%4s%05d100",
                passenger.lastName + "/" + passenger.firstName, booking.pnr, leg.from.iata, leg.to.iata, leg.flight.carrier(),
                String.format("%04d", Integer.parseInt(leg.flight.number())), leg.departure.getDayOfYear(), business ? "J" : "Y",
                checkedIn.seat == null ? "INF" : String.format("%04d", row).substring(1) + seat.substring(seat.length() - 1), checkedIn.sequence));
        return pass;
    }

    /** The text as a QR code in a PNG, base64. */
    private static String qrImage(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
