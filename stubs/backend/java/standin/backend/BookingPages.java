/*
 * Part of the back-end stand-in (see Backend): the booking and schedule web pages.
 * POST /web/booking takes the app's search (mobileSearchType, mobileTripType, mobileOrigin,
 * mobileDestination, mobileCabinClass, mobileOnwardMonth/Day, mobileReturnMonth/Day,
 * mobileFlexiTravelDates, mobileNumOfAdults/Children/Infant, mobileKFNumber encrypted as the app
 * does: AES/ECB/NoPadding, space-padded, hex, with the key of the app's turbo_kf_encryption_key).
 * It books the first journey of the schedule on the date (or, with flexible dates, the nearest day
 * within three days) for the passengers: the member of the membership number is the first adult,
 * and while a passenger has no name the page asks for the names (passengers[i].title, .firstName,
 * .lastName and contactEmail) in a form that posts the search again. A redemption needs a member
 * with the miles, which it takes. The confirmation carries sqMobilePageName
 * (CIB_BookingConfirmation), SQMobilePNRRef, sqMobileFirstPaxLastName and SQMobileTotalFareinSGD;
 * a search it cannot book answers the home page (HomePage) with the error block.
 * GET /web/schedules lists the journeys for BoardingPoint, DestinationPoint, DepartureDate and, for
 * a round trip, ReturnDate (dd/MM/yyyy).
 */
package standin.backend;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class BookingPages {

    private static final String SEARCH_FIELDS = "mobileSearchType mobileTripType mobileOrigin mobileDestination mobileCabinClass "
            + "mobileOnwardMonth mobileOnwardDay mobileReturnMonth mobileReturnDay mobileFlexiTravelDates mobileNumOfAdults "
            + "mobileNumOfChildren mobileNumOfInfant mobileKFNumber";
    private static final DateTimeFormatter SEARCH_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Backend backend;
    private final Bookings bookings;

    /** A search the page cannot book. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    BookingPages(Backend backend, Bookings bookings) {
        this.backend = backend;
        this.bookings = bookings;
        backend.route("POST", "/web/booking", request -> {
            try {
                return book(request);
            } catch (Refused refused) {
                return WebPages.page("Book a flight", null, "<div id=\"sqMobilePageName\">HomePage</div>\n"
                        + WebPages.alert(refused.getMessage()));
            }
        });
        backend.route("GET", "/web/schedules", request -> {
            try {
                return schedules(request);
            } catch (Refused refused) {
                return WebPages.page("Flight schedules", null, WebPages.alert(refused.getMessage()));
            }
        });
    }

    private Response book(Request request) {
        boolean redemption = "redemption".equals(request.param("mobileSearchType"));
        boolean business = "J".equals(request.param("mobileCabinClass"));
        boolean flexible = "true".equals(request.param("mobileFlexiTravelDates"));
        Schedules.Airport from = airport(request.param("mobileOrigin"));
        Schedules.Airport to = airport(request.param("mobileDestination"));
        LocalDate onward = date(request.param("mobileOnwardDay"), request.param("mobileOnwardMonth"));
        List<List<Schedules.DatedLeg>> segments = new ArrayList<>();
        segments.add(journey(from, to, onward, flexible, redemption));
        if ("R".equals(request.param("mobileTripType"))) {
            LocalDate back = date(request.param("mobileReturnDay"), request.param("mobileReturnMonth"));
            if (back.isBefore(onward)) {
                throw new Refused("The return date is before the departure date.");
            }
            segments.add(journey(to, from, back, flexible, redemption));
        }
        int adults = count(request, "mobileNumOfAdults");
        int children = count(request, "mobileNumOfChildren");
        int infants = count(request, "mobileNumOfInfant");
        if (adults < 1 || infants > adults || adults + children > 9) {
            throw new Refused("Choose one to nine passengers with at least one adult, and at most one infant per adult.");
        }
        Members.Member member = null;
        if (request.param("mobileKFNumber") != null && !request.param("mobileKFNumber").isEmpty()) {
            member = backend.members.member(decrypt(request.param("mobileKFNumber")));
            if (member == null) {
                throw new Refused("We cannot find the KrisFlyer membership of this search.");
            }
        } else if (redemption) {
            throw new Refused("Please log in to KrisFlyer to redeem miles.");
        }
        List<Bookings.Passenger> passengers = new ArrayList<>();
        boolean named = true;
        for (int i = 0; i < adults + children + infants; i++) {
            Bookings.Passenger passenger = new Bookings.Passenger();
            passenger.type = i < adults ? "ADT" : i < adults + children ? "CHD" : "INF";
            passenger.title = request.param("passengers[" + i + "].title");
            passenger.firstName = request.param("passengers[" + i + "].firstName");
            passenger.lastName = request.param("passengers[" + i + "].lastName");
            if (i == 0 && member != null) {
                passenger.title = member.title;
                passenger.firstName = member.firstName;
                passenger.lastName = member.lastName;
                passenger.membershipNumber = member.loyaltyNumber;
            }
            named &= passenger.title != null && !blank(passenger.firstName) && !blank(passenger.lastName);
            passengers.add(passenger);
        }
        String email = member != null ? member.email : request.param("contactEmail");
        if (!named || blank(email)) {
            return passengerDetails(request, passengers, member != null);
        }
        int fare = 0;
        int miles = 0;
        for (List<Schedules.DatedLeg> segment : segments) {
            for (Schedules.DatedLeg leg : segment) {
                double km = distance(leg.from, leg.to);
                int legFare = (int) Math.round((60 + 0.11 * km) * (business ? 3 : 1));
                int legMiles = Math.max(7500, (int) Math.ceil(km * 4.5 / 500) * 500) * (business ? 2 : 1);
                for (Bookings.Passenger passenger : passengers) {
                    double share = "INF".equals(passenger.type) ? 0.1 : "CHD".equals(passenger.type) ? 0.75 : 1;
                    fare += (redemption ? 0 : (int) Math.round(legFare * share)) + ("INF".equals(passenger.type) ? 0 : 45);
                    miles += "INF".equals(passenger.type) ? 0 : (int) Math.round(legMiles * share);
                }
            }
        }
        if (redemption) {
            int balance = 0;
            for (int left : KrisFlyer.expiries(member).values()) {
                balance += left;
            }
            if (balance < miles) {
                throw new Refused("This award needs " + miles + " miles; your balance is " + balance + " miles.");
            }
        }
        Bookings.Booking booking = bookings.book(null, passengers, segments, business ? "J" : "Y", email);
        if (redemption) {
            KrisFlyer.Activity activity = new KrisFlyer.Activity();
            activity.daysAgo = 0;
            activity.type = "REDEMPTION";
            activity.miles = -miles;
            activity.description = "Award booking " + booking.pnr + " " + from.cityName + " - " + to.cityName;
            member.activities.add(activity);
        }
        StringBuilder body = new StringBuilder("<div id=\"sqMobilePageName\">CIB_BookingConfirmation</div>\n")
                .append("<p>Your booking is confirmed. Booking reference <span id=\"SQMobilePNRRef\">").append(booking.pnr).append("</span></p>\n")
                .append("<p>Passenger <span id=\"sqMobileFirstPaxLastName\">").append(WebPages.escape(passengers.get(0).lastName)).append("</span></p>\n")
                .append("<p>Total SGD <span id=\"SQMobileTotalFareinSGD\">").append(fare).append(".00</span>")
                .append(redemption ? " and " + miles + " miles" : "").append("</p>\n<ul class=\"flights\">\n");
        for (List<Schedules.DatedLeg> segment : segments) {
            for (Schedules.DatedLeg leg : segment) {
                body.append("<li>").append(WebPages.flight(leg)).append("</li>\n");
            }
        }
        return WebPages.page("Booking confirmation", null, body.append("</ul>\n").toString());
    }

    /** The form that asks for the passengers' names and posts the search again with them. */
    private static Response passengerDetails(Request request, List<Bookings.Passenger> passengers, boolean member) {
        StringBuilder form = new StringBuilder("<div id=\"sqMobilePageName\">CIB_PassengerDetails</div>\n")
                .append("<form class=\"passenger-details\" method=\"post\" action=\"/web/booking\">\n");
        for (String field : SEARCH_FIELDS.split(" ")) {
            if (request.param(field) != null) {
                form.append("<input type=\"hidden\" name=\"").append(field).append("\" value=\"")
                        .append(WebPages.escape(request.param(field))).append("\">\n");
            }
        }
        for (int i = member ? 1 : 0; i < passengers.size(); i++) {
            Bookings.Passenger passenger = passengers.get(i);
            String prefix = "passengers[" + i + "].";
            form.append("<fieldset><legend>Passenger ").append(i + 1).append(" (").append(passenger.type).append(")</legend>\n")
                    .append("<input name=\"").append(prefix).append("title\" value=\"").append(WebPages.escape(passenger.title)).append("\" required>\n")
                    .append("<input name=\"").append(prefix).append("firstName\" value=\"").append(WebPages.escape(passenger.firstName)).append("\" required>\n")
                    .append("<input name=\"").append(prefix).append("lastName\" value=\"").append(WebPages.escape(passenger.lastName)).append("\" required>\n")
                    .append("</fieldset>\n");
        }
        if (!member) {
            form.append("<input type=\"email\" name=\"contactEmail\" value=\"").append(WebPages.escape(request.param("contactEmail"))).append("\" required>\n");
        }
        return WebPages.page("Passenger details", null, form.append("<button type=\"submit\">Book</button>\n</form>\n").toString());
    }

    /** The first journey on the date or, with flexible dates, on the nearest day within three days. */
    private List<Schedules.DatedLeg> journey(Schedules.Airport from, Schedules.Airport to, LocalDate date, boolean flexible, boolean redemption) {
        for (int offset = 0; offset <= (flexible ? 3 : 0); offset++) {
            for (LocalDate day : offset == 0 ? Arrays.asList(date) : Arrays.asList(date.minusDays(offset), date.plusDays(offset))) {
                if (day.isBefore(LocalDate.now(from.zone()))) {
                    continue;
                }
                for (List<Schedules.DatedLeg> journey : backend.schedules.journeys(from.iata, to.iata, day, true)) {
                    boolean redeemable = true;
                    for (Schedules.DatedLeg leg : journey) {
                        redeemable &= backend.schedules.redeemable(leg.flight);
                    }
                    if ((!redemption || redeemable) && journey.get(0).departure.isAfter(java.time.ZonedDateTime.now().plusHours(2))) {
                        return new ArrayList<>(journey);
                    }
                }
            }
        }
        throw new Refused("There are no " + (redemption ? "award " : "") + "seats from " + from.cityName + " to " + to.cityName
                + " on " + date.format(CheckIn.DAY) + (flexible ? " or the days around it" : "") + ".");
    }

    private Schedules.Airport airport(String iata) {
        Schedules.Airport airport = backend.schedules.airport(iata);
        if (airport == null) {
            throw new Refused("We do not fly to or from " + iata + ".");
        }
        return airport;
    }

    private static LocalDate date(String day, String monthAndYear) {
        try {
            return LocalDate.parse(day + "/" + monthAndYear, SEARCH_DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Refused("Please choose the travel dates.");
        }
    }

    private static int count(Request request, String name) {
        try {
            return request.param(name) == null ? 0 : Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            throw new Refused("The number of passengers is not valid.");
        }
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** The membership number from its encrypted hex form. */
    private String decrypt(String hex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes(bookings.kfEncryptionKey()), "AES"));
            return new String(cipher.doFinal(bytes(hex)), StandardCharsets.UTF_8).trim();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Refused("The membership number of this search cannot be read.");
        }
    }

    private static byte[] bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static double distance(Schedules.Airport a, Schedules.Airport b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private Response schedules(Request request) {
        Schedules.Airport from = airport(request.param("BoardingPoint"));
        Schedules.Airport to = airport(request.param("DestinationPoint"));
        StringBuilder body = new StringBuilder();
        table(body, from, to, request.param("DepartureDate"));
        if ("Round Trip".equals(request.param("tripType"))) {
            table(body, to, from, request.param("ReturnDate"));
        }
        return WebPages.page("Flight schedules", request.param("LANGUAGE"), body.toString());
    }

    private void table(StringBuilder body, Schedules.Airport from, Schedules.Airport to, String day) {
        LocalDate date;
        try {
            date = LocalDate.parse(String.valueOf(day), SEARCH_DATE);
        } catch (DateTimeParseException e) {
            body.append(WebPages.alert("Not a date: " + day));
            return;
        }
        body.append("<h2>").append(WebPages.escape(from.cityName + " to " + to.cityName + ", " + date.format(CheckIn.DAY))).append("</h2>\n");
        List<List<Schedules.DatedLeg>> journeys = backend.schedules.journeys(from.iata, to.iata, date, true);
        if (journeys.isEmpty()) {
            body.append("<p class=\"no-flights\">There are no flights on this day.</p>\n");
            return;
        }
        body.append("<table class=\"schedule\">\n<tr><th>Flight</th><th>Departs</th><th>Arrives</th><th>Aircraft</th></tr>\n");
        for (List<Schedules.DatedLeg> journey : journeys) {
            for (Schedules.DatedLeg leg : journey) {
                long days = java.time.temporal.ChronoUnit.DAYS.between(date, leg.arrival.toLocalDate());
                body.append("<tr><td>").append(leg.flight.carrier()).append(' ').append(Integer.parseInt(leg.flight.number()))
                        .append("</td><td>").append(leg.from.iata).append(' ').append(leg.leg.departs)
                        .append("</td><td>").append(leg.to.iata).append(' ').append(leg.leg.arrives).append(days > 0 ? " +" + days : "")
                        .append("</td><td>").append(WebPages.escape(leg.flight.aircraft)).append("</td></tr>\n");
            }
        }
        body.append("</table>\n");
    }
}
