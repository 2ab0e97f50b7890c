/*
 * Part of the back-end stand-in (see Backend): the reference data that the airline services share.
 * airports.json holds the airports of the network; schedule.json the weekly schedule of the carrier,
 * its group's other carrier and a partner: flights with numbers, operating days (1 = Monday),
 * aircraft, code-share numbers and legs with local times, terminals and gates, plus the delays and
 * cancellations that recur on given weekdays. This class dates that schedule: the flights of a day,
 * a flight by number on a day with its legs, and the journeys between two airports on a day.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Schedules {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    private static final Duration MIN_CONNECTION = Duration.ofMinutes(45);
    private static final Duration MAX_CONNECTION = Duration.ofHours(8);

    /** An airport as airports.json holds it. */
    static final class Airport {
        String iata;
        String name;
        String cityName;
        String country;
        String countryCode;
        String timezone;
        double latitude;
        double longitude;

        ZoneId zone() {
            return ZoneId.of(timezone);
        }

        /** The trip store's Location of this airport. */
        JsonObject location() {
            JsonObject location = new JsonObject();
            location.addProperty("shortName", iata);
            location.addProperty("fullName", name);
            location.addProperty("latitude", latitude);
            location.addProperty("longitude", longitude);
            location.addProperty("city", cityName);
            location.addProperty("countryCode", countryCode);
            return location;
        }

        /** The airline API's Airport: iata, name, country, cityName, timezone and location. */
        JsonObject toJson() {
            JsonObject airport = new JsonObject();
            airport.addProperty("iata", iata);
            airport.addProperty("name", name);
            airport.addProperty("country", country);
            airport.addProperty("cityName", cityName);
            airport.addProperty("timezone", timezone);
            airport.add("location", location());
            return airport;
        }
    }

    /** A flight of the weekly schedule, e.g. "MI564" on days "246" with two legs. */
    static final class Flight {
        String flight;
        String aircraft;
        String days;
        List<String> codeshares = Collections.emptyList();
        List<Leg> legs;

        String carrier() {
            return flight.substring(0, 2);
        }

        String number() {
            return flight.substring(2);
        }

        boolean operatesOn(LocalDate date) {
            return days.indexOf('0' + date.getDayOfWeek().getValue()) >= 0;
        }
    }

    /** A leg of a flight; times are local at its two stations, "HH:mm". */
    static final class Leg {
        String from;
        String departs;
        String terminal;
        String gate;
        String to;
        String arrives;
        String arrivalTerminal;
        String arrivalGate;
    }

    private static final class Disruption {
        String flight;
        String days;
        int delayMinutes;
        boolean cancelled;
    }

    private static final class Data {
        String carrier;
        List<String> redemptionCarriers;
        List<Flight> flights;
        List<Disruption> disruptions;
    }

    /** One leg of a flight on a given day: its stations, scheduled local times and that day's disruption. */
    static final class DatedLeg {
        final Flight flight;
        final Leg leg;
        final Airport from;
        final Airport to;
        final ZonedDateTime departure;
        final ZonedDateTime arrival;
        final int delayMinutes;
        final boolean cancelled;

        DatedLeg(Flight flight, Leg leg, Airport from, Airport to, ZonedDateTime departure, ZonedDateTime arrival,
                 int delayMinutes, boolean cancelled) {
            this.flight = flight;
            this.leg = leg;
            this.from = from;
            this.to = to;
            this.departure = departure;
            this.arrival = arrival;
            this.delayMinutes = delayMinutes;
            this.cancelled = cancelled;
        }

        ZonedDateTime expectedDeparture() {
            return departure.plusMinutes(delayMinutes);
        }

        ZonedDateTime expectedArrival() {
            return arrival.plusMinutes(delayMinutes);
        }
    }

    private final Map<String, Airport> airports = new LinkedHashMap<>();
    private final Data data;

    Schedules(Backend backend) {
        for (Airport airport : backend.data("airports.json", Airport[].class)) {
            airports.put(airport.iata, airport);
        }
        data = backend.data("schedule.json", Data.class);
    }

    /** A date-time as the app's wire form, with the offset of its zone, e.g. 2026-12-17T10:15:00.000+08:00. */
    static String time(ZonedDateTime time) {
        return time.format(ISO);
    }

    /** The carrier whose own flights the "mi" airport lists name, e.g. "MI". */
    String carrier() {
        return data.carrier;
    }

    boolean redeemable(Flight flight) {
        return data.redemptionCarriers.contains(flight.carrier());
    }

    /** The airport with that IATA code (any case); null when the network has none. */
    Airport airport(String iata) {
        return iata == null ? null : airports.get(iata.toUpperCase());
    }

    Collection<Airport> airports() {
        return airports.values();
    }

    List<Flight> flights() {
        return data.flights;
    }

    /** The flight with that carrier and number ("310" and "0310" are the same); null when none. */
    Flight flight(String carrier, String number) {
        for (Flight flight : data.flights) {
            if (flight.carrier().equalsIgnoreCase(carrier) && sameNumber(flight.number(), number)) {
                return flight;
            }
        }
        return null;
    }

    /**
     * The legs of the flight whose first leg departs on that date, local at its origin, with their
     * times; null when it does not operate that day. Each later time is the first one after the
     * time before it, so legs and arrivals may fall on the next day.
     */
    List<DatedLeg> dated(Flight flight, LocalDate date) {
        if (!flight.operatesOn(date)) {
            return null;
        }
        Disruption disruption = disruption(flight, date.getDayOfWeek());
        List<DatedLeg> legs = new ArrayList<>();
        ZonedDateTime time = null;
        for (Leg leg : flight.legs) {
            Airport from = airports.get(leg.from);
            Airport to = airports.get(leg.to);
            ZonedDateTime departure = time == null
                    ? ZonedDateTime.of(date, LocalTime.parse(leg.departs), from.zone())
                    : next(time, leg.departs, from.zone());
            time = next(departure, leg.arrives, to.zone());
            legs.add(new DatedLeg(flight, leg, from, to, departure, time,
                    disruption == null ? 0 : disruption.delayMinutes, disruption != null && disruption.cancelled));
        }
        return legs;
    }

    /**
     * The journeys from one airport to another whose departure (or, when byDeparture is false,
     * arrival) falls on that date, local at that end: the legs of one flight, or of two flights
     * with a change of 45 minutes to 8 hours; in order of departure, then of arrival.
     */
    List<List<DatedLeg>> journeys(String from, String to, LocalDate date, boolean byDeparture) {
        List<List<DatedLeg>> starts = new ArrayList<>();
        List<List<DatedLeg>> ends = new ArrayList<>();
        for (Flight flight : data.flights) {
            for (LocalDate day = date.minusDays(3); !day.isAfter(date.plusDays(1)); day = day.plusDays(1)) {
                List<DatedLeg> legs = dated(flight, day);
                for (int i = 0; legs != null && i < legs.size(); i++) {
                    for (int j = i; j < legs.size(); j++) {
                        if (legs.get(i).from.iata.equalsIgnoreCase(from)) {
                            starts.add(legs.subList(i, j + 1));
                        }
                        if (legs.get(j).to.iata.equalsIgnoreCase(to)) {
                            ends.add(legs.subList(i, j + 1));
                        }
                    }
                }
            }
        }
        List<List<DatedLeg>> journeys = new ArrayList<>();
        for (List<DatedLeg> start : starts) {
            DatedLeg last = start.get(start.size() - 1);
            if (last.to.iata.equalsIgnoreCase(to)) {
                journeys.add(start);
                continue;
            }
            for (List<DatedLeg> end : ends) {
                DatedLeg first = end.get(0);
                Duration change = Duration.between(last.arrival, first.departure);
                List<DatedLeg> journey = new ArrayList<>(start);
                journey.addAll(end);
                if (first.from == last.to && first.flight != last.flight && visitsEachOnce(journey)
                        && change.compareTo(MIN_CONNECTION) >= 0 && change.compareTo(MAX_CONNECTION) <= 0) {
                    journeys.add(journey);
                }
            }
        }
        List<List<DatedLeg>> found = new ArrayList<>();
        for (List<DatedLeg> journey : journeys) {
            ZonedDateTime end = byDeparture ? journey.get(0).departure : journey.get(journey.size() - 1).arrival;
            if (end.toLocalDate().equals(date)) {
                found.add(journey);
            }
        }
        found.sort(Comparator.<List<DatedLeg>, ZonedDateTime>comparing(journey -> journey.get(0).departure)
                .thenComparing(journey -> journey.get(journey.size() - 1).arrival));
        return found;
    }

    private static boolean visitsEachOnce(List<DatedLeg> journey) {
        Set<Airport> seen = new HashSet<>();
        seen.add(journey.get(0).from);
        for (DatedLeg leg : journey) {
            if (!seen.add(leg.to)) {
                return false;
            }
        }
        return true;
    }

    private Disruption disruption(Flight flight, DayOfWeek day) {
        for (Disruption disruption : data.disruptions) {
            if (disruption.flight.equals(flight.flight) && disruption.days.indexOf('0' + day.getValue()) >= 0) {
                return disruption;
            }
        }
        return null;
    }

    /** The first time at or after {@code after} that reads {@code hhmm} in that zone. */
    private static ZonedDateTime next(ZonedDateTime after, String hhmm, ZoneId zone) {
        ZonedDateTime time = ZonedDateTime.of(after.withZoneSameInstant(zone).toLocalDate(), LocalTime.parse(hhmm), zone);
        while (time.isBefore(after)) {
            time = time.plusDays(1);
        }
        return time;
    }

    private static boolean sameNumber(String a, String b) {
        try {
            return Integer.parseInt(a.trim()) == Integer.parseInt(b.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return false;
        }
    }
}
