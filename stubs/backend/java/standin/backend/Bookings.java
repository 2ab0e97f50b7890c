/*
 * Part of the back-end stand-in (see Backend): the airline's bookings and the trips of the airline
 * API. A booking has a PNR, passengers with e-tickets, and segments whose legs are flights of the
 * schedule (see Schedules) on given dates, with each passenger's check-in on each leg. bookings.json
 * seeds a few whose dates count from today. GET /trips/{pnr or e-ticket}?surname= looks a booking up
 * and puts it as a trip (the trip store's Trip, providedId = PNR) into the trip store for the
 * caller, so that GET /trips/user/{uuid} lists it; without a surname the trip store answers.
 * DELETE /trips and POST /trips/read take lists of provided ids, PUT /trips/updateOwner moves the
 * listed PNRs' trips from the guest to the signed-in member.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class Bookings {

    /** Check-in opens 48 hours before a leg departs and closes one hour before. */
    static final Duration CHECK_IN_OPENS = Duration.ofHours(48);
    static final Duration CHECK_IN_CLOSES = Duration.ofHours(1);
    private static final String PNR_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** A passenger; type ADT, CHD or INF (an infant travels on the lap of the adult of the same rank). */
    static final class Passenger {
        String title;
        String firstName;
        String lastName;
        String type = "ADT";
        String membershipNumber;
        String ticketNumber;
        String uci;

        String fullName() {
            return firstName + " " + lastName;
        }
    }

    /** A passenger's check-in on one leg. */
    static final class CheckedIn {
        final String seat;
        final int sequence;

        CheckedIn(String seat, int sequence) {
            this.seat = seat;
            this.sequence = sequence;
        }
    }

    static final class Booking {
        String pnr;
        String contactEmail;
        String cabin;
        boolean insurancePurchased;
        boolean cardVerificationRequired;
        List<Passenger> passengers;
        final List<List<Schedules.DatedLeg>> segments = new ArrayList<>();
        /** Check-ins by leg id and passenger UCI. */
        final Map<String, CheckedIn> checkIns = new HashMap<>();
        /** The leg id and passenger UCI ("legId/uci") of each mobile boarding pass issued. */
        final Set<String> mobilePasses = new HashSet<>();

        CheckedIn checkIn(String legId, Passenger passenger) {
            return checkIns.get(legId + "/" + passenger.uci);
        }

        /** The adult (or child) an infant sits with: the one of the same rank among the non-infants. */
        Passenger infantOf(Passenger adult) {
            int rank = 0;
            for (Passenger passenger : passengers) {
                if (passenger == adult) {
                    break;
                }
                rank += "INF".equals(passenger.type) ? 0 : 1;
            }
            for (Passenger passenger : passengers) {
                if ("INF".equals(passenger.type) && rank-- == 0) {
                    return passenger;
                }
            }
            return null;
        }
    }

    private static final class Journey {
        List<String> flights;
        int day;
    }

    private static final class Seed {
        String pnr;
        String contactEmail;
        String cabin;
        boolean insurancePurchased;
        boolean cardVerificationRequired;
        List<Passenger> passengers;
        List<Journey> journeys;
    }

    private static final class Data {
        String kfEncryptionKey;
        Map<String, String> carriers;
        List<Seed> bookings;
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Booking> bookings = new LinkedHashMap<>();
    private Data data;
    private long lastTicket = 6292400000000L;

    Bookings(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/trips/{pnr}", request -> request.param("surname") == null ? null
                : Response.json(200, attach(request, find(request.var("pnr"), request.param("surname")))));
        backend.route("DELETE", "/trips", request -> changeTrips(request, false));
        backend.route("POST", "/trips/read", request -> changeTrips(request, true));
        backend.route("PUT", "/trips/updateOwner", this::updateOwner);
    }

    /** The bookings, the seeded ones dated from today on first use. */
    private synchronized Map<String, Booking> bookings() {
        if (data == null) {
            data = backend.data("bookings.json", Data.class);
            for (Seed seed : data.bookings) {
                List<List<Schedules.DatedLeg>> segments = new ArrayList<>();
                for (Journey journey : seed.journeys) {
                    segments.add(dated(journey));
                }
                Booking booking = book(seed.pnr, seed.passengers, segments, seed.cabin, seed.contactEmail);
                booking.insurancePurchased = seed.insurancePurchased;
                booking.cardVerificationRequired = seed.cardVerificationRequired;
            }
        }
        return bookings;
    }

    /** The journey's flights: the first on the first day it flies from today plus the offset, each next one after a change. */
    private List<Schedules.DatedLeg> dated(Journey journey) {
        List<Schedules.DatedLeg> legs = new ArrayList<>();
        for (String number : journey.flights) {
            Schedules.Flight flight = backend.schedules.flight(number.substring(0, 2), number.substring(2));
            Schedules.Airport from = backend.schedules.airport(flight.legs.get(0).from);
            LocalDate day = legs.isEmpty() ? LocalDate.now(from.zone()).plusDays(journey.day)
                    : legs.get(legs.size() - 1).arrival.withZoneSameInstant(from.zone()).toLocalDate();
            List<Schedules.DatedLeg> dated = backend.schedules.dated(flight, day);
            while (dated == null || !legs.isEmpty()
                    && dated.get(0).departure.isBefore(legs.get(legs.size() - 1).arrival.plusMinutes(45))) {
                day = day.plusDays(1);
                dated = backend.schedules.dated(flight, day);
            }
            legs.addAll(dated);
        }
        return legs;
    }

    /** Books the passengers on the segments: the PNR (a new one when null), e-tickets and customer ids. */
    synchronized Booking book(String pnr, List<Passenger> passengers, List<List<Schedules.DatedLeg>> segments,
                              String cabin, String email) {
        Booking booking = new Booking();
        booking.pnr = pnr;
        while (booking.pnr == null || bookings.containsKey(booking.pnr)) {
            StringBuilder letters = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                letters.append(PNR_LETTERS.charAt(random.nextInt(PNR_LETTERS.length())));
            }
            booking.pnr = letters.toString();
        }
        booking.contactEmail = email;
        booking.cabin = cabin;
        booking.passengers = passengers;
        booking.segments.addAll(segments);
        for (int i = 0; i < passengers.size(); i++) {
            Passenger passenger = passengers.get(i);
            passenger.ticketNumber = String.valueOf(++lastTicket);
            passenger.uci = booking.pnr + "P" + (i + 1);
            passenger.firstName = passenger.firstName.toUpperCase(Locale.ROOT);
            passenger.lastName = passenger.lastName.toUpperCase(Locale.ROOT);
        }
        bookings.put(booking.pnr, booking);
        return booking;
    }

    /** The booking with that PNR or e-ticket number whose passengers include the surname; 422 otherwise. */
    Booking find(String reference, String surname) {
        String wanted = reference.trim().toUpperCase(Locale.ROOT);
        for (Booking booking : bookings().values()) {
            for (Passenger passenger : booking.passengers) {
                if ((booking.pnr.equals(wanted) || wanted.equals(passenger.ticketNumber))
                        && passenger.lastName.equalsIgnoreCase(surname.trim())) {
                    return booking;
                }
            }
        }
        throw Failure.airline(422, "trip.not.found",
                "We cannot find booking " + wanted + " with the last name " + surname.trim() + ". Please check and try again.");
    }

    /** The key (hex) of the membership numbers that the booking page gets encrypted: the app's turbo_kf_encryption_key. */
    String kfEncryptionKey() {
        bookings();
        return data.kfEncryptionKey;
    }

    /** The name of the carrier with that code, e.g. "Singapore Airlines" for SQ. */
    String carrierName(String code) {
        bookings();
        return data.carriers.get(code);
    }

    /** The booking with that PNR; null if there is none. */
    Booking booking(String pnr) {
        return pnr == null ? null : bookings().get(pnr.trim().toUpperCase(Locale.ROOT));
    }

    /** The id of a passenger on a leg that boarding passes are looked up by. */
    static String primeId(Booking booking, Schedules.DatedLeg leg, Passenger passenger) {
        return legId(booking, leg) + "-" + (booking.passengers.indexOf(passenger) + 1);
    }

    /** The leg's id in the trip, e.g. "K7QX2M-MI312-20261218-SIN". */
    static String legId(Booking booking, Schedules.DatedLeg leg) {
        return booking.pnr + "-" + leg.flight.flight + "-" + leg.departure.toLocalDate().toString().replace("-", "") + "-" + leg.from.iata;
    }

    /** OPEN, NOT_OPEN or CLOSED: whether the leg's passengers may check in now. */
    static String checkInStatus(Schedules.DatedLeg leg) {
        ZonedDateTime now = ZonedDateTime.now();
        if (leg.cancelled || now.isAfter(leg.expectedDeparture().minus(CHECK_IN_CLOSES))) {
            return "CLOSED";
        }
        return now.isBefore(leg.expectedDeparture().minus(CHECK_IN_OPENS)) ? "NOT_OPEN" : "OPEN";
    }

    /** Checks the passenger in on the leg, on the first free seat of the booked cabin. */
    synchronized void checkIn(Booking booking, Schedules.DatedLeg leg, Passenger passenger) {
        String legId = legId(booking, leg);
        if (booking.checkIn(legId, passenger) != null) {
            return;
        }
        String flightDay = legId.substring(booking.pnr.length());
        List<String> taken = new ArrayList<>();
        int sequence = 1;
        for (Booking other : bookings.values()) {
            for (Map.Entry<String, CheckedIn> entry : other.checkIns.entrySet()) {
                if (entry.getKey().startsWith(other.pnr + flightDay + "/")) {
                    taken.add(entry.getValue().seat);
                    sequence++;
                }
            }
        }
        String seat = null;
        if (!"INF".equals(passenger.type)) {
            boolean business = "J".equals(booking.cabin);
            String letters = business ? "ACDF" : "ABCDEF";
            for (int row = business ? 1 : 11; seat == null || taken.contains(seat); row++) {
                for (int i = 0; i < letters.length() && (seat == null || taken.contains(seat)); i++) {
                    seat = String.valueOf(row) + letters.charAt(i);
                }
            }
        }
        booking.checkIns.put(legId + "/" + passenger.uci, new CheckedIn(seat, sequence));
    }

    /** The booking as the trip store's Trip (with the stored copy's id, owners, dates and read flag). */
    JsonObject trip(Booking booking, JsonObject stored) {
        JsonObject trip = new JsonObject();
        List<Schedules.DatedLeg> first = booking.segments.get(0);
        List<Schedules.DatedLeg> last = booking.segments.get(booking.segments.size() - 1);
        Schedules.DatedLeg start = first.get(0);
        Schedules.DatedLeg end = last.get(last.size() - 1);
        Schedules.Airport destination = first.get(first.size() - 1).to;
        String now = Backend.time(java.time.Instant.now());
        trip.addProperty("id", stored == null ? UUID.randomUUID().toString() : stored.get("id").getAsString());
        trip.addProperty("version", stored == null ? 1 : stored.get("version").getAsLong() + 1);
        trip.addProperty("title", start.from.cityName + " - " + destination.cityName);
        trip.addProperty("providedId", booking.pnr);
        trip.addProperty("startTime", Schedules.time(start.expectedDeparture()));
        trip.addProperty("endTime", Schedules.time(end.expectedArrival()));
        trip.add("startTimeZone", timeZone(start.from));
        trip.add("endTimeZone", timeZone(end.to));
        trip.add("destination", destination.location());
        trip.addProperty("dateCreated", stored == null ? now : stored.get("dateCreated").getAsString());
        trip.addProperty("dateModified", now);
        trip.addProperty("bookingStatus", "ACTIVE");
        trip.add("owners", stored == null ? new JsonArray() : stored.getAsJsonArray("owners"));
        JsonArray segments = new JsonArray();
        String tripCheckIn = null;
        for (int i = 0; i < booking.segments.size(); i++) {
            JsonObject segment = segment(booking, booking.segments.get(i), i + 1);
            String status = segment.getAsJsonObject("metadata").get("checkInStatus").getAsString();
            if (tripCheckIn == null && !"CLOSED".equals(status) || "OPEN".equals(status)) {
                tripCheckIn = status;
            }
            segments.add(segment);
        }
        trip.add("segments", segments);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("pnr", booking.pnr);
        metadata.addProperty("lastName", booking.passengers.get(0).lastName);
        metadata.addProperty("checkInStatus", tripCheckIn == null ? "CLOSED" : tripCheckIn);
        metadata.addProperty("contactEmail", booking.contactEmail);
        metadata.addProperty("insurancePurchased", String.valueOf(booking.insurancePurchased));
        metadata.addProperty("cardVerificationRequired", String.valueOf(booking.cardVerificationRequired));
        boolean read = stored != null && stored.has("metadata")
                && "true".equals(String.valueOf(stored.getAsJsonObject("metadata").get("read")).replace("\"", ""));
        metadata.addProperty("read", String.valueOf(read));
        trip.add("metadata", metadata);
        return trip;
    }

    private static JsonObject timeZone(Schedules.Airport airport) {
        JsonObject zone = new JsonObject();
        zone.addProperty("timeZoneId", airport.timezone);
        zone.addProperty("name", airport.zone().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        zone.addProperty("evaluationType", "GEOLOCATION");
        return zone;
    }

    private static JsonObject location(Schedules.Airport airport, String terminal) {
        JsonObject location = airport.location();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("terminal", terminal);
        location.add("metadata", metadata);
        return location;
    }

    private JsonObject segment(Booking booking, List<Schedules.DatedLeg> legs, int number) {
        Schedules.DatedLeg start = legs.get(0);
        Schedules.DatedLeg end = legs.get(legs.size() - 1);
        JsonObject segment = new JsonObject();
        segment.addProperty("providedId", booking.pnr + "-" + number);
        segment.addProperty("segmentType", "FLIGHT");
        segment.addProperty("sourceType", "AIRLINE");
        segment.addProperty("title", start.flight.flight + " " + start.from.cityName + " - " + end.to.cityName);
        segment.addProperty("confirmationNumber", booking.pnr);
        segment.addProperty("bookingStatus", start.cancelled ? "UNABLE_NOT_OPERATING" : "CONFIRMED");
        segment.addProperty("startTime", Schedules.time(start.expectedDeparture()));
        segment.addProperty("endTime", Schedules.time(end.expectedArrival()));
        segment.add("startTimeZone", timeZone(start.from));
        segment.add("endTimeZone", timeZone(end.to));
        segment.add("startPoint", location(start.from, start.leg.terminal));
        segment.add("endPoint", location(end.to, end.leg.arrivalTerminal));
        JsonObject metadata = new JsonObject();
        metadata.addProperty("checkInStatus", checkInStatus(start));
        segment.add("metadata", metadata);
        JsonArray legArray = new JsonArray();
        for (Schedules.DatedLeg leg : legs) {
            legArray.add(leg(booking, leg));
        }
        segment.add("legs", legArray);
        return segment;
    }

    private JsonObject leg(Booking booking, Schedules.DatedLeg dated) {
        String legId = legId(booking, dated);
        String checkInStatus = checkInStatus(dated);
        ZonedDateTime now = ZonedDateTime.now();
        JsonObject original = new JsonObject();
        original.addProperty("providedId", legId);
        original.addProperty("status", "SCHEDULED");
        original.add("startPoint", location(dated.from, dated.leg.terminal));
        original.add("endPoint", location(dated.to, dated.leg.arrivalTerminal));
        original.addProperty("startTime", Schedules.time(dated.departure));
        original.addProperty("endTime", Schedules.time(dated.arrival));
        original.add("startTimeZone", timeZone(dated.from));
        original.add("endTimeZone", timeZone(dated.to));
        original.addProperty("vendor", carrierName(dated.flight.carrier()));
        original.addProperty("vendorCode", dated.flight.carrier());
        original.addProperty("vendorLegNumber", String.valueOf(Integer.parseInt(dated.flight.number())));
        JsonObject leg = original.deepCopy();
        leg.addProperty("status", dated.cancelled ? "CANCELLED" : now.isAfter(dated.expectedArrival()) ? "ARRIVED"
                : now.isAfter(dated.expectedDeparture()) ? "ACTIVE" : dated.delayMinutes > 0 ? "DELAYED" : "SCHEDULED");
        leg.addProperty("startTime", Schedules.time(dated.expectedDeparture()));
        leg.addProperty("endTime", Schedules.time(dated.expectedArrival()));
        JsonArray passengers = new JsonArray();
        for (Passenger passenger : booking.passengers) {
            passengers.add(passenger(booking, dated, passenger, checkInStatus));
        }
        leg.add("passengers", passengers);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("aircraft", dated.flight.aircraft);
        metadata.addProperty("cabinClass", "J".equals(booking.cabin) ? "Business" : "Economy");
        metadata.addProperty("checkInStatus", checkInStatus);
        leg.add("metadata", metadata);
        leg.add("originalLeg", original);
        return leg;
    }

    private JsonObject passenger(Booking booking, Schedules.DatedLeg leg, Passenger passenger, String legStatus) {
        CheckedIn checkedIn = booking.checkIn(legId(booking, leg), passenger);
        boolean infant = "INF".equals(passenger.type);
        boolean boardingPass = checkedIn != null && !"CLOSED".equals(legStatus);
        Members.Member member = backend.members.member(passenger.membershipNumber);
        String tier = member == null ? null : KrisFlyer.tier(member).get("code").getAsString();
        JsonObject metadata = new JsonObject();
        metadata.addProperty("firstName", passenger.firstName);
        metadata.addProperty("lastName", passenger.lastName);
        metadata.addProperty("fullName", passenger.fullName());
        metadata.addProperty("ticketNumber", passenger.ticketNumber);
        metadata.addProperty("primeID", primeId(booking, leg, passenger));
        metadata.addProperty("uci", passenger.uci);
        metadata.addProperty("gate", leg.leg.gate);
        metadata.addProperty("freeBaggageAllowance", infant ? "10KG" : "J".equals(booking.cabin) ? "35KG" : "30KG");
        metadata.addProperty("cabinBaggageAllowance", infant ? "0KG" : "7KG");
        metadata.addProperty("boughtBags", "false");
        metadata.addProperty("bookedCabinCode", booking.cabin);
        metadata.addProperty("isInfantForMbp", String.valueOf(infant));
        if (passenger.membershipNumber != null) {
            metadata.addProperty("membershipNumber", passenger.membershipNumber);
            metadata.addProperty("fqts", "KF" + (tier == null ? "" : " " + tier));
        }
        if ("J".equals(booking.cabin) || "G".equals(tier) || "Q".equals(tier) || "T".equals(tier)) {
            metadata.addProperty("lounge", "Lounge, Terminal " + leg.leg.terminal);
        }
        metadata.addProperty("checkInStatus", checkedIn != null ? "CHECKED_IN"
                : "OPEN".equals(legStatus) ? "NOT_CHECKED_IN" : legStatus);
        if (checkedIn != null) {
            metadata.addProperty("seat", checkedIn.seat == null ? "INF" : checkedIn.seat);
            metadata.addProperty("seqNumber", String.format("%03d", checkedIn.sequence));
            metadata.addProperty("baggage", "0");
            metadata.addProperty("boardingDate", Schedules.time(leg.expectedDeparture().minusMinutes(40)));
        }
        metadata.addProperty("shouldRenderBoardingPass", String.valueOf(boardingPass));
        metadata.addProperty("canPrintMbp", String.valueOf(boardingPass && !booking.cardVerificationRequired));
        if (boardingPass && booking.cardVerificationRequired) {
            metadata.addProperty("mbpPrintErrorCode", "exception.mbp.credit.card.verification.required");
        }
        metadata.addProperty("hasPrintedMbp", String.valueOf(booking.mobilePasses.contains(legId(booking, leg) + "/" + passenger.uci)));
        metadata.addProperty("canGenerateEbp", String.valueOf(boardingPass));
        JsonObject json = new JsonObject();
        json.addProperty("name", passenger.title + " " + passenger.fullName());
        json.add("metadata", metadata);
        return json;
    }

    /** The trips of the request's tenant in the trip store, by id. */
    private TreeMap<String, JsonObject> tenantTrips(String tenant) {
        if (tenant == null || tenant.isEmpty()) {
            throw Failure.airline(400, "tenant.missing", "The X-MTT-Tenant-ID header is missing");
        }
        return backend.tripStore.tenants.computeIfAbsent(tenant, key -> new TreeMap<>());
    }

    private Identity.User caller(Request request) {
        Identity.User user = backend.identity.userForToken(request.header("X-MTT-Tenant-ID"), request.header("Authorization"));
        if (user == null) {
            throw Failure.airline(401, "token.invalid", "Missing, unknown or expired bearer token");
        }
        return user;
    }

    private static JsonObject stored(TreeMap<String, JsonObject> trips, String providedId) {
        for (JsonObject trip : trips.values()) {
            if (providedId.equals(trip.get("providedId").getAsString())) {
                return trip;
            }
        }
        return null;
    }

    /** Puts the booking's trip into the caller's trips in the trip store and answers it. */
    JsonObject attach(Request request, Booking booking) {
        Identity.User caller = caller(request);
        TreeMap<String, JsonObject> trips = tenantTrips(request.header("X-MTT-Tenant-ID"));
        JsonObject trip = trip(booking, stored(trips, booking.pnr));
        if (!trip.getAsJsonArray("owners").contains(new JsonPrimitive(caller.uuid))) {
            trip.getAsJsonArray("owners").add(caller.uuid);
        }
        trips.put(trip.get("id").getAsString(), trip);
        return trip;
    }

    /** Writes the booking's new state into its trips in every tenant of the trip store. */
    void changed(Booking booking) {
        for (TreeMap<String, JsonObject> trips : backend.tripStore.tenants.values()) {
            JsonObject stored = stored(trips, booking.pnr);
            if (stored != null) {
                trips.put(stored.get("id").getAsString(), trip(booking, stored));
            }
        }
    }

    /** DELETE /trips drops the caller from the listed trips' owners; POST /trips/read marks them read. */
    private Response changeTrips(Request request, boolean read) {
        Identity.User caller = caller(request);
        TreeMap<String, JsonObject> trips = tenantTrips(request.header("X-MTT-Tenant-ID"));
        JsonElement body = request.json();
        for (JsonElement providedId : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            JsonObject trip = stored(trips, providedId.getAsString());
            if (trip == null || !trip.getAsJsonArray("owners").contains(new JsonPrimitive(caller.uuid))) {
                continue;
            }
            if (read) {
                trip.getAsJsonObject("metadata").addProperty("read", "true");
            } else if (trip.getAsJsonArray("owners").remove(new JsonPrimitive(caller.uuid))
                    && trip.getAsJsonArray("owners").size() == 0) {
                trips.remove(trip.get("id").getAsString());
            }
        }
        return Response.empty(200);
    }

    /** Gives the caller the trips of the listed PNRs ([{pnr}]) and takes them from their guest owners. */
    private Response updateOwner(Request request) {
        Identity.User caller = caller(request);
        String tenant = request.header("X-MTT-Tenant-ID");
        TreeMap<String, JsonObject> trips = tenantTrips(tenant);
        JsonElement body = request.json();
        for (JsonElement item : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            JsonObject trip = stored(trips, item.getAsJsonObject().get("pnr").getAsString().toUpperCase(Locale.ROOT));
            if (trip == null) {
                continue;
            }
            JsonArray owners = new JsonArray();
            for (JsonElement owner : trip.getAsJsonArray("owners")) {
                Identity.User user = backend.identity.user(tenant, owner.getAsString());
                if (user != null && !"guest".equals(user.type) && !user.uuid.equals(caller.uuid)) {
                    owners.add(owner);
                }
            }
            owners.add(caller.uuid);
            trip.add("owners", owners);
        }
        return Response.empty(200);
    }
}
