/*
 * Part of the back-end stand-in (see Backend): the calendar feed GET /calendar/{uuid}.ics?tenantId=.
 * The Basic credentials must be those of the identity user with that uuid in that tenant (a
 * member's number and PIN). The answer is an iCalendar of the flights of the user's trips in the
 * trip store: X-WR-CALNAME, X-PUBLISHED-TTL and one VEVENT per leg, in UTC.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

final class CalendarFeed {

    private static final DateTimeFormatter ICAL = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'").withZone(ZoneOffset.UTC);

    CalendarFeed(Backend backend) {
        backend.route("GET", "/calendar/{file}", request -> {
            String file = request.var("file");
            if (!file.endsWith(".ics")) {
                return null;
            }
            String uuid = file.substring(0, file.length() - ".ics".length());
            String tenant = request.param("tenantId");
            Identity.User user = backend.identity.user(tenant, uuid);
            if (user == null || !("Basic " + Base64.getEncoder().encodeToString((user.username + ":" + user.password)
                    .getBytes(StandardCharsets.ISO_8859_1))).equals(request.header("Authorization"))) {
                return Response.text(401, "The credentials do not match the calendar's user")
                        .header("WWW-Authenticate", "Basic realm=\"calendar\"");
            }
            StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//Back-end stand-in//Trips//EN\r\n")
                    .append("CALSCALE:GREGORIAN\r\nMETHOD:PUBLISH\r\nX-WR-CALNAME:My trips\r\nX-PUBLISHED-TTL:PT1H\r\n");
            Map<String, TreeMap<String, JsonObject>> tenants = backend.tripStore.tenants;
            for (JsonObject trip : tenants.containsKey(tenant) ? tenants.get(tenant).values() : new TreeMap<String, JsonObject>().values()) {
                if (!trip.getAsJsonArray("owners").contains(new JsonPrimitive(uuid)) || !trip.has("segments")) {
                    continue;
                }
                for (JsonElement segment : trip.getAsJsonArray("segments")) {
                    for (JsonElement element : segment.getAsJsonObject().getAsJsonArray("legs")) {
                        ics.append(event(trip, element.getAsJsonObject()));
                    }
                }
            }
            return Response.text(200, ics.append("END:VCALENDAR\r\n").toString()).header("Content-Type", "text/calendar; charset=UTF-8");
        });
    }

    private static String event(JsonObject trip, JsonObject leg) {
        JsonObject from = leg.getAsJsonObject("startPoint");
        JsonObject to = leg.getAsJsonObject("endPoint");
        String flight = string(leg, "vendorCode") + " " + string(leg, "vendorLegNumber");
        String pnr = trip.has("metadata") ? string(trip.getAsJsonObject("metadata"), "pnr") : null;
        return "BEGIN:VEVENT\r\nUID:" + string(leg, "providedId") + "\r\n"
                + "DTSTAMP:" + ICAL.format(Instant.now()) + "\r\n"
                + "DTSTART:" + ICAL.format(Backend.parseTime(string(leg, "startTime"))) + "\r\n"
                + "DTEND:" + ICAL.format(Backend.parseTime(string(leg, "endTime"))) + "\r\n"
                + "SUMMARY:" + text(flight + " " + string(from, "city") + " - " + string(to, "city")) + "\r\n"
                + "DESCRIPTION:" + text("Flight " + flight + (pnr == null ? "" : ", booking reference " + pnr)
                        + ", " + string(from, "fullName") + " to " + string(to, "fullName")) + "\r\n"
                + "LOCATION:" + text(string(from, "fullName")) + "\r\n"
                + "END:VEVENT\r\n";
    }

    private static String string(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** A TEXT value with its commas, semicolons and backslashes escaped. */
    private static String text(String value) {
        return value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;");
    }
}
