/*
 * Part of the back-end stand-in (see Backend): the airline API's flight status, computed from the
 * schedule (see Schedules) for the day asked and from the time now. A leg is SCHEDULED, or DELAYED
 * by its day's delay, with estimated times from six hours before departure, an actual departure
 * once it has left and an actual arrival once it has ARRIVED; a cancelled flight is CANCELLED.
 * The dates come as the app's DateTime.toString(), unencoded, so their "+" arrives as a space.
 * Where nothing matches the answer is 404.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;

final class FlightStatus {

    private static final Duration ESTIMATES_BEFORE = Duration.ofHours(6);
    private static final int DELAYED_FROM_MINUTES = 15;

    private final Schedules schedules;

    FlightStatus(Backend backend) {
        schedules = backend.schedules;
        backend.route("GET", "/flight/statusbyroute", this::byRoute);
        backend.route("GET", "/flight/statuses", request -> Response.json(200, byNumber(request, null)));
        backend.route("GET", "/flight/status", request -> Response.json(200,
                byNumber(request, required(request, "station")).get(0)));
    }

    private Response byRoute(Request request) {
        Schedules.Airport from = schedules.airport(required(request, "from"));
        Schedules.Airport to = schedules.airport(required(request, "to"));
        LocalDate date = date(required(request, "date"));
        if (from == null || to == null) {
            throw notFound("No airport " + (from == null ? request.param("from") : request.param("to")));
        }
        JsonArray routes = new JsonArray();
        int routeId = 0;
        for (List<Schedules.DatedLeg> journey : schedules.journeys(from.iata, to.iata, date, departure(request))) {
            routeId++;
            routes.addAll(routeRows(journey, routeId, null));
            boolean oneFlight = journey.get(journey.size() - 1).flight == journey.get(0).flight;
            for (String codeshare : oneFlight ? journey.get(0).flight.codeshares : Collections.<String>emptyList()) {
                routeId++;
                routes.addAll(routeRows(journey, routeId, codeshare));
            }
        }
        if (routes.size() == 0) {
            throw notFound("No flights from " + from.iata + " to " + to.iata + " on " + date);
        }
        JsonObject response = new JsonObject();
        response.addProperty("from", from.iata);
        response.addProperty("fromCity", from.cityName);
        response.addProperty("fromAirport", from.name);
        response.addProperty("to", to.iata);
        response.addProperty("toCity", to.cityName);
        response.addProperty("toAirport", to.name);
        response.add("routes", routes);
        return Response.json(200, response);
    }

    /** One row per leg; a code share's rows carry its marketing number, e.g. "VA5310". */
    private static JsonArray routeRows(List<Schedules.DatedLeg> journey, int routeId, String codeshare) {
        JsonArray rows = new JsonArray();
        LocalDate firstDay = journey.get(0).departure.toLocalDate();
        for (int i = 0; i < journey.size(); i++) {
            Schedules.DatedLeg leg = journey.get(i);
            long days = ChronoUnit.DAYS.between(firstDay, leg.arrival.toLocalDate());
            JsonObject row = new JsonObject();
            row.addProperty("from", leg.from.iata);
            row.addProperty("departTime", leg.leg.departs);
            row.addProperty("to", leg.to.iata);
            row.addProperty("arrivalTime", leg.leg.arrives);
            row.addProperty("carrierCode", codeshare == null ? leg.flight.carrier() : codeshare.substring(0, 2));
            row.addProperty("flightNumber", codeshare == null ? leg.flight.number() : codeshare.substring(2));
            row.addProperty("dayIndicator", days == 0 ? "" : "+" + days);
            row.addProperty("routeId", routeId);
            row.addProperty("legId", i + 1);
            rows.add(row);
        }
        return rows;
    }

    /**
     * The flight's status once per station that it serves on that date (where a leg departs, or
     * arrives when isDeparture is false), with the legs from that station on (or up to it); only
     * the given station's when one is named.
     */
    private JsonArray byNumber(Request request, String station) {
        String carrier = required(request, "carrierCode");
        String number = required(request, "flightNumber");
        LocalDate date = date(required(request, "eventDateTime"));
        boolean departure = departure(request);
        Schedules.Flight flight = schedules.flight(carrier, number);
        JsonArray statuses = new JsonArray();
        for (LocalDate day = date.minusDays(2); flight != null && !day.isAfter(date); day = day.plusDays(1)) {
            List<Schedules.DatedLeg> legs = schedules.dated(flight, day);
            for (int i = 0; legs != null && i < legs.size(); i++) {
                Schedules.DatedLeg leg = legs.get(i);
                Schedules.Airport stationAirport = departure ? leg.from : leg.to;
                ZonedDateTime time = departure ? leg.departure : leg.arrival;
                if (time.toLocalDate().equals(date) && (station == null || stationAirport.iata.equalsIgnoreCase(station))) {
                    statuses.add(status(flight, departure ? legs.subList(i, legs.size()) : legs.subList(0, i + 1)));
                }
            }
        }
        if (statuses.size() == 0) {
            throw notFound("No flight " + carrier + number + (station == null ? "" : " at " + station) + " on " + date);
        }
        return statuses;
    }

    private static JsonObject status(Schedules.Flight flight, List<Schedules.DatedLeg> legs) {
        JsonArray legStatuses = new JsonArray();
        for (Schedules.DatedLeg leg : legs) {
            legStatuses.add(legStatus(leg));
        }
        JsonObject status = new JsonObject();
        status.addProperty("flightNumber", String.format("%s%04d", flight.carrier(), Integer.parseInt(flight.number())));
        status.addProperty("isFlightCancelled", legs.get(0).cancelled);
        status.add("legs", legStatuses);
        return status;
    }

    private static JsonObject legStatus(Schedules.DatedLeg leg) {
        ZonedDateTime now = ZonedDateTime.now();
        ZonedDateTime departure = leg.expectedDeparture();
        ZonedDateTime arrival = leg.expectedArrival();
        boolean estimated = !leg.cancelled && !now.isBefore(leg.departure.minus(ESTIMATES_BEFORE));
        boolean departed = !leg.cancelled && !now.isBefore(departure);
        boolean arrived = !leg.cancelled && !now.isBefore(arrival);
        String status = leg.cancelled ? "CANCELLED"
                : arrived ? "ARRIVED"
                : estimated && leg.delayMinutes >= DELAYED_FROM_MINUTES ? "DELAYED"
                : "SCHEDULED";
        JsonObject json = new JsonObject();
        json.addProperty("legStatus", status);
        json.addProperty("aircraftType", leg.flight.aircraft);
        json.addProperty("carrierCode", leg.flight.carrier());
        json.addProperty("flightNumber", leg.flight.number());
        json.add("departureInfo", legInfo(leg.from, leg.leg.gate, leg.leg.terminal, leg.departure,
                estimated && !departed ? departure : null, departed ? departure : null));
        json.add("arrivalInfo", legInfo(leg.to, leg.leg.arrivalGate, leg.leg.arrivalTerminal, leg.arrival,
                estimated && !arrived ? arrival : null, arrived ? arrival : null));
        return json;
    }

    private static JsonObject legInfo(Schedules.Airport airport, String gate, String terminal,
                                      ZonedDateTime scheduled, ZonedDateTime estimated, ZonedDateTime actual) {
        JsonObject info = new JsonObject();
        info.addProperty("locationName", airport.cityName);
        info.addProperty("airportName", airport.name);
        info.addProperty("iataCode", airport.iata);
        info.addProperty("gate", gate);
        info.addProperty("terminal", terminal);
        info.addProperty("scheduledDateTime", Schedules.time(scheduled));
        if (estimated != null) {
            info.addProperty("estimatedDateTime", Schedules.time(estimated));
        }
        if (actual != null) {
            info.addProperty("actualDateTime", Schedules.time(actual));
        }
        return info;
    }

    private static boolean departure(Request request) {
        return !"false".equalsIgnoreCase(request.param("isDeparture"));
    }

    /** The day of a date-time as the app sends it, e.g. "2026-12-17T00:00:00.000 08:00" (the "+" read as a space). */
    private static LocalDate date(String text) {
        try {
            return OffsetDateTime.parse(text.trim().replace(' ', '+')).toLocalDate();
        } catch (DateTimeParseException e) {
            throw Failure.airline(400, "date.invalid", "Not a date-time: " + text);
        }
    }

    private static String required(Request request, String name) {
        String value = request.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw Failure.airline(400, "query.invalid", "The query parameter " + name + " is required");
        }
        return value.trim();
    }

    private static Failure notFound(String text) {
        return Failure.airline(404, "flight.not.found", text);
    }
}
