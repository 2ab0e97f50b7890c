/*
 * Part of the back-end stand-in (see Backend): the airline API's destination guide,
 * GET /product?type=destinations (featured destinations and destinations by region, with their
 * map position) and GET /product/destination/{id} (a destination's facts, airports, overview,
 * itineraries, events, staff write-up and media). destinations.json holds the guide, keyed by the
 * destination's IATA code; names, positions and time zones come from the airports (see Schedules).
 * Events recur each year on their month and day ("04-13"): the answer dates their next occurrence.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.ZonedDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers each request from the fixed destinations.json data, looked up again against the airports
 * at request time. guide() walks the destinations in file order and builds each item once with
 * item(). It adds that same object to the featured list and to its region's group, and the regions
 * keep the order in which they first appear. details() matches the id ignoring case, and the last
 * match wins; with no match it throws a 404 Failure. Time zone offsets and event dates are worked
 * out from the current time at the destination's airport. Every destination needs at least one
 * airport and one media entry.
 */
final class DestinationGuide {

    private static final class Destination {
        String id;
        String region;
        boolean featured;
        String teaser;
        String overview;
        String language;
        String electricity;
        String dutyFree;
        String population;
        List<AirportFacts> airports;
        List<Itinerary> itinerary;
        List<Event> events;
        String staffWriteUp;
        List<Media> media;
    }

    private static final class AirportFacts {
        String iata;
        String avgTemp;
        String distance;
        String taxiFare;
    }

    private static final class Itinerary {
        String title;
        String content;
    }

    private static final class Event {
        String title;
        String content;
        String start;
        String end;
        String url;
    }

    private static final class Media {
        String name;
        String title;
        String description;
        boolean video;
    }

    private final Schedules schedules;
    private final Destination[] destinations;

    DestinationGuide(Backend backend) {
        schedules = backend.schedules;
        destinations = backend.data("destinations.json", Destination[].class);
        backend.route("GET", "/product", request -> "destinations".equals(request.param("type")) ? guide() : null);
        backend.route("GET", "/product/destination/{id}", request -> details(request.var("id")));
    }

    private Response guide() {
        JsonArray featured = new JsonArray();
        Map<String, JsonArray> regions = new LinkedHashMap<>();
        for (Destination destination : destinations) {
            JsonObject item = item(destination);
            if (destination.featured) {
                featured.add(item);
            }
            regions.computeIfAbsent(destination.region, region -> new JsonArray()).add(item);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonArray> region : regions.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("name", region.getKey());
            category.add("items", region.getValue());
            categories.add(category);
        }
        JsonObject guide = new JsonObject();
        guide.add("featured", featured);
        guide.add("categories", categories);
        return Response.json(200, guide);
    }

    private JsonObject item(Destination destination) {
        Schedules.Airport airport = schedules.airport(destination.airports.get(0).iata);
        JsonArray media = new JsonArray();
        for (Media each : destination.media) {
            JsonObject json = new JsonObject();
            json.addProperty("title", each.title);
            json.addProperty("description", each.description);
            json.addProperty("thumbImagePath", image(each.name + "-thumb"));
            json.addProperty("imagePath", image(each.name));
            json.addProperty("videoPath", video(each));
            media.add(json);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("lat", String.valueOf(airport.latitude));
        metadata.addProperty("lng", String.valueOf(airport.longitude));
        JsonObject item = new JsonObject();
        item.addProperty("id", destination.id);
        item.addProperty("uri", "/product/destination/" + destination.id);
        item.addProperty("title", airport.cityName);
        item.addProperty("content", destination.teaser);
        item.add("media", media);
        item.add("metadata", metadata);
        return item;
    }

    private Response details(String id) {
        Destination destination = null;
        for (Destination each : destinations) {
            if (each.id.equalsIgnoreCase(id)) {
                destination = each;
            }
        }
        if (destination == null) {
            throw Failure.airline(404, "destination.not.found", "No destination " + id);
        }
        JsonObject details = new JsonObject();
        details.addProperty("id", destination.id);
        details.addProperty("backgroundImageUrl", image(destination.media.get(0).name));
        details.addProperty("region", destination.region);
        details.addProperty("destination", schedules.airport(destination.id).cityName);
        details.addProperty("overview", destination.overview);
        details.addProperty("language", destination.language);
        details.addProperty("electricity", destination.electricity);
        details.addProperty("dutyFree", destination.dutyFree);
        details.addProperty("population", destination.population);
        details.add("airport1Info", airportInfo(destination.airports.get(0)));
        details.add("airport2Info", airportInfo(destination.airports.size() > 1 ? destination.airports.get(1) : null));
        JsonArray itinerary = new JsonArray();
        for (Itinerary day : destination.itinerary) {
            JsonObject json = new JsonObject();
            json.addProperty("title", day.title);
            json.addProperty("content", day.content);
            itinerary.add(json);
        }
        details.add("itinerary", itinerary);
        JsonArray events = new JsonArray();
        for (Event event : destination.events) {
            events.add(event(event, schedules.airport(destination.id)));
        }
        details.add("events", events);
        JsonArray media = new JsonArray();
        for (Media each : destination.media) {
            JsonObject json = new JsonObject();
            json.addProperty("imagePath", image(each.name));
            json.addProperty("description", each.description);
            json.addProperty("videoPath", video(each));
            media.add(json);
        }
        details.add("media", media);
        details.addProperty("staffWriteUp", destination.staffWriteUp);
        return Response.json(200, details);
    }

    /** The facts of an airport; with none, an empty name, which the app reads as "no second airport". */
    private JsonObject airportInfo(AirportFacts facts) {
        JsonObject info = new JsonObject();
        if (facts == null) {
            info.addProperty("airportName", "");
            return info;
        }
        Schedules.Airport airport = schedules.airport(facts.iata);
        int offsetMinutes = ZonedDateTime.now(airport.zone()).getOffset().getTotalSeconds() / 60;
        info.addProperty("airportName", airport.name);
        info.addProperty("timezoneAirport", String.format("GMT%+d%s", offsetMinutes / 60,
                offsetMinutes % 60 == 0 ? "" : String.format(":%02d", Math.abs(offsetMinutes % 60))));
        info.addProperty("avgTempAirport", facts.avgTemp);
        info.addProperty("distanceAirport", facts.distance);
        info.addProperty("taxiFareAirport", facts.taxiFare);
        info.addProperty("latitude", String.valueOf(airport.latitude));
        info.addProperty("longitude", String.valueOf(airport.longitude));
        return info;
    }

    /** The event's next occurrence that has not ended, local at the destination. */
    private static JsonObject event(Event event, Schedules.Airport airport) {
        LocalDate today = LocalDate.now(airport.zone());
        MonthDay startDay = MonthDay.parse("--" + event.start);
        MonthDay endDay = MonthDay.parse("--" + (event.end == null ? event.start : event.end));
        LocalDate start = startDay.atYear(today.getYear() - 1);
        LocalDate end = endDay.atYear(start.getYear() + (endDay.isBefore(startDay) ? 1 : 0));
        while (end.isBefore(today)) {
            start = startDay.atYear(start.getYear() + 1);
            end = endDay.atYear(start.getYear() + (endDay.isBefore(startDay) ? 1 : 0));
        }
        JsonObject json = new JsonObject();
        json.addProperty("title", event.title);
        json.addProperty("content", event.content);
        json.addProperty("startDate", start.toString());
        if (event.end != null) {
            json.addProperty("endDate", end.toString());
        }
        json.addProperty("url", event.url);
        return json;
    }

    private static String image(String name) {
        return Backend.URL + "images/" + name + ".png";
    }

    private static String video(Media media) {
        return media.video ? Backend.URL + "videos/" + media.name + ".mp4" : null;
    }
}
