/*
 * Part of the back-end stand-in (see Backend): the airline API's fare deals, GET /faredeals?from=
 * with an optional to= list of destinations ("SIN,KUL"). fare-deals.json holds the deals with their
 * sale period in days from today (local at the origin) and the name of their set of conditions;
 * a deal is offered while today lies in its sale period. The conditions' {saleStart} and {saleEnd}
 * read that period's dates.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Works out each deal's sale window again on every request, from today at the deal's origin. The
 * window starts at midnight of today plus saleStartDay and ends at the last instant of today plus
 * saleEndDay. A deal is therefore listed only when saleStartDay is at most 0 and saleEndDay is at
 * least 0. The from value is trimmed and matched ignoring case. The to list is upper-cased and
 * compared exactly with each deal's destination.
 */
final class FareDeals {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);

    private static final class Deal {
        int id;
        String from;
        String to;
        String cabinClass;
        double price;
        String currencyLabel;
        String priority;
        int saleStartDay;
        int saleEndDay;
        String conditions;
    }

    private static final class Data {
        Map<String, List<Condition>> conditions;
        List<Deal> deals;
    }

    private static final class Condition {
        String title;
        String body;
    }

    private final Schedules schedules;
    private final Data data;

    FareDeals(Backend backend) {
        schedules = backend.schedules;
        data = backend.data("fare-deals.json", Data.class);
        backend.route("GET", "/faredeals", this::deals);
    }

    private Response deals(Request request) {
        String from = request.param("from");
        if (from == null || from.trim().isEmpty()) {
            throw Failure.airline(400, "query.invalid", "The query parameter from is required");
        }
        String to = request.param("to");
        List<String> destinations = to == null || to.trim().isEmpty() ? null : Arrays.asList(to.toUpperCase().split("\\s*,\\s*"));
        JsonArray deals = new JsonArray();
        for (Deal deal : data.deals) {
            Schedules.Airport origin = schedules.airport(deal.from);
            ZonedDateTime now = ZonedDateTime.now(origin.zone());
            LocalDate today = now.toLocalDate();
            ZonedDateTime start = ZonedDateTime.of(today.plusDays(deal.saleStartDay), LocalTime.MIN, origin.zone());
            ZonedDateTime end = ZonedDateTime.of(today.plusDays(deal.saleEndDay), LocalTime.MAX, origin.zone());
            if (deal.from.equalsIgnoreCase(from.trim()) && (destinations == null || destinations.contains(deal.to))
                    && !now.isBefore(start) && !now.isAfter(end)) {
                deals.add(json(deal, origin, start, end));
            }
        }
        return Response.json(200, deals);
    }

    private JsonObject json(Deal deal, Schedules.Airport origin, ZonedDateTime start, ZonedDateTime end) {
        JsonArray conditions = new JsonArray();
        for (Condition condition : data.conditions.get(deal.conditions)) {
            JsonObject json = new JsonObject();
            json.addProperty("title", condition.title);
            json.addProperty("body", condition.body
                    .replace("{saleStart}", start.format(DAY)).replace("{saleEnd}", end.format(DAY)));
            conditions.add(json);
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", deal.id);
        json.add("departureAirport", origin.toJson());
        json.add("arrivalAirport", schedules.airport(deal.to).toJson());
        json.addProperty("price", deal.price);
        json.addProperty("priority", deal.priority);
        json.addProperty("currencyLabel", deal.currencyLabel);
        json.addProperty("dealStartDate", Schedules.time(start));
        json.addProperty("dealEndDate", Schedules.time(end));
        json.addProperty("cabinClass", deal.cabinClass);
        json.add("conditions", conditions);
        return json;
    }
}
