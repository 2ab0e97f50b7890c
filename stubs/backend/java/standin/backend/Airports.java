/*
 * Part of the back-end stand-in (see Backend): the airline API's airport lists, computed from the
 * schedule (see Schedules). An airport is served when a flight departs or arrives there; a
 * destination of an origin is reached by one flight, or by two with a change. With
 * isKfRedemption=true only the flights on which miles may be redeemed count; the "mi" lists count
 * only the carrier's own flights.
 */
package standin.backend;

import com.google.gson.JsonArray;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

final class Airports {

    private final Schedules schedules;

    Airports(Backend backend) {
        schedules = backend.schedules;
        backend.route("GET", "/airports", request -> Response.json(200,
                list(served(redemption(request), true, true))));
        backend.route("GET", "/airports/destinations/{iata}", request -> Response.json(200,
                list(destinations(request.var("iata"), redemption(request)))));
        backend.route("GET", "/airports/miorigins", request -> Response.json(200,
                list(served(own(), true, false))));
        backend.route("GET", "/airports/midestinations/{iata}", request -> Response.json(200,
                list(destinations(request.var("iata"), own()))));
    }

    private Predicate<Schedules.Flight> redemption(Request request) {
        return "true".equalsIgnoreCase(request.param("isKfRedemption")) ? schedules::redeemable : flight -> true;
    }

    private Predicate<Schedules.Flight> own() {
        return flight -> flight.carrier().equals(schedules.carrier());
    }

    /** The airports where such flights depart (origins) or arrive (destinations). */
    private Set<String> served(Predicate<Schedules.Flight> counts, boolean origins, boolean destinations) {
        Set<String> served = new LinkedHashSet<>();
        for (Schedules.Flight flight : schedules.flights()) {
            if (!counts.test(flight)) {
                continue;
            }
            for (Schedules.Leg leg : flight.legs) {
                if (origins) {
                    served.add(leg.from);
                }
                if (destinations) {
                    served.add(leg.to);
                }
            }
        }
        return served;
    }

    /** Airports reached from the origin by one such flight, or by two with a change. */
    private Set<String> destinations(String origin, Predicate<Schedules.Flight> counts) {
        Set<String> found = new LinkedHashSet<>();
        Set<String> direct = direct(origin.toUpperCase(), counts);
        found.addAll(direct);
        for (String stop : direct) {
            found.addAll(direct(stop, counts));
        }
        found.remove(origin.toUpperCase());
        return found;
    }

    /** Airports reached from the origin by one such flight (any of its later stops). */
    private Set<String> direct(String origin, Predicate<Schedules.Flight> counts) {
        Set<String> reached = new LinkedHashSet<>();
        for (Schedules.Flight flight : schedules.flights()) {
            if (!counts.test(flight)) {
                continue;
            }
            boolean boarded = false;
            for (Schedules.Leg leg : flight.legs) {
                boarded |= leg.from.equals(origin);
                if (boarded) {
                    reached.add(leg.to);
                }
            }
        }
        return reached;
    }

    private JsonArray list(Set<String> codes) {
        JsonArray airports = new JsonArray();
        for (Schedules.Airport airport : schedules.airports()) {
            if (codes.contains(airport.iata)) {
                airports.add(airport.toJson());
            }
        }
        return airports;
    }
}
