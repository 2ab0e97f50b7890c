/*
 * Part of the back-end stand-in (see Backend): stands in for the trip store under /trips. Per tenant
 * it keeps trips (the client's Trip JSON, with id, version, dates and owners set here) and serves
 * them to their owners, or to any platform or system token. Searches apply a TripQuery's trip,
 * segment and leg filters and page by trip id. Errors answer with the ErrorBody
 * {errors:[{code, message}], timestamp, properties}.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class TripStore {

    private final Backend backend;
    /** Trips by id, per tenant; ids order the search pages. */
    final Map<String, TreeMap<String, JsonObject>> tenants = new HashMap<>();

    TripStore(Backend backend) {
        this.backend = backend;
        backend.route("GET", "/trips/user/{userUuid}", this::tripsForUser);
        backend.route("DELETE", "/trips/user/{userUuid}", this::deleteUserTrips);
        backend.route("GET", "/trips/{providedId}", this::tripByProvidedId);
        backend.route("PUT", "/trips", this::saveTrip);
        backend.route("POST", "/trips/search", request -> search(request, false, false));
        backend.route("POST", "/trips/search/trimmed", request -> search(request, true, false));
        backend.route("POST", "/trips/search/trimmed/owners", request -> search(request, true, true));
    }

    static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return error;
    }

    private static Failure failure(int status, String code, String message) {
        JsonObject body = new JsonObject();
        JsonArray errors = new JsonArray();
        errors.add(error(code, message));
        body.add("errors", errors);
        body.addProperty("timestamp", System.currentTimeMillis());
        body.add("properties", new JsonObject());
        return new Failure(Response.json(status, body));
    }

    private TreeMap<String, JsonObject> trips(Request request) {
        String tenant = request.header("X-MTT-Tenant-ID");
        if (tenant == null || tenant.isEmpty()) {
            throw failure(400, "tenant.missing", "The X-MTT-Tenant-ID header is missing");
        }
        return tenants.computeIfAbsent(tenant, key -> new TreeMap<>());
    }

    private Identity.User caller(Request request) {
        Identity.User user = backend.identity.userForToken(request.header("X-MTT-Tenant-ID"), request.header("Authorization"));
        if (user == null) {
            throw failure(401, "token.invalid", "Missing, unknown or expired bearer token");
        }
        return user;
    }

    private static void mayActFor(Identity.User caller, String userUuid) {
        if (!Identity.isAdmin(caller) && !caller.uuid.equals(userUuid)) {
            throw failure(403, "trip.forbidden", "The token may not act for user " + userUuid);
        }
    }

    private static boolean ownedBy(JsonObject trip, String userUuid) {
        return trip.getAsJsonArray("owners").contains(new JsonPrimitive(userUuid));
    }

    private static JsonObject byProvidedId(Map<String, JsonObject> trips, String providedId) {
        for (JsonObject trip : trips.values()) {
            if (providedId.equals(trip.get("providedId").getAsString())) {
                return trip;
            }
        }
        return null;
    }

    private Response tripsForUser(Request request) {
        TreeMap<String, JsonObject> trips = trips(request);
        String userUuid = request.var("userUuid");
        mayActFor(caller(request), userUuid);
        Instant notBefore = null;
        if (request.param("hourOffset") != null) {
            try {
                notBefore = Instant.now().minus(Duration.ofHours(Integer.parseInt(request.param("hourOffset"))));
            } catch (NumberFormatException e) {
                throw failure(400, "query.invalid", "hourOffset must be a number");
            }
        }
        List<String> statuses = request.params("bookingStatus");
        JsonArray found = new JsonArray();
        for (JsonObject trip : trips.values()) {
            JsonElement end = trip.has("endTime") ? trip.get("endTime") : trip.get("startTime");
            if (ownedBy(trip, userUuid)
                    && (notBefore == null || end == null || !Backend.parseTime(end.getAsString()).isBefore(notBefore))
                    && (statuses.isEmpty() || trip.has("bookingStatus") && statuses.contains(trip.get("bookingStatus").getAsString()))) {
                found.add(trip);
            }
        }
        return Response.json(200, found);
    }

    private Response deleteUserTrips(Request request) {
        TreeMap<String, JsonObject> trips = trips(request);
        String userUuid = request.var("userUuid");
        mayActFor(caller(request), userUuid);
        for (JsonObject trip : new ArrayList<>(trips.values())) {
            trip.getAsJsonArray("owners").remove(new JsonPrimitive(userUuid));
            if (trip.getAsJsonArray("owners").size() == 0) {
                trips.remove(trip.get("id").getAsString());
            }
        }
        return Response.empty(204);
    }

    private Response tripByProvidedId(Request request) {
        TreeMap<String, JsonObject> trips = trips(request);
        Identity.User caller = caller(request);
        JsonObject trip = byProvidedId(trips, request.var("providedId"));
        if (trip == null) {
            throw failure(404, "trip.not.found", "No trip " + request.var("providedId"));
        }
        if (!Identity.isAdmin(caller) && !ownedBy(trip, caller.uuid)) {
            throw failure(403, "trip.forbidden", "The token's user does not own trip " + request.var("providedId"));
        }
        return Response.json(200, trip);
    }

    private Response saveTrip(Request request) {
        TreeMap<String, JsonObject> trips = trips(request);
        Identity.User caller = caller(request);
        JsonElement json = request.json();
        if (!json.isJsonObject() || !json.getAsJsonObject().has("providedId")) {
            throw failure(400, "trip.invalid", "A trip with a providedId is required");
        }
        JsonObject trip = json.getAsJsonObject();
        JsonObject stored = byProvidedId(trips, trip.get("providedId").getAsString());
        if (stored != null && !Identity.isAdmin(caller) && !ownedBy(stored, caller.uuid)) {
            throw failure(403, "trip.forbidden", "The token's user does not own this trip");
        }
        JsonArray owners = trip.has("owners") ? trip.getAsJsonArray("owners") : new JsonArray();
        if (owners.size() == 0) {
            owners = stored != null ? stored.getAsJsonArray("owners") : new JsonArray();
        }
        if (owners.size() == 0) {
            owners.add(caller.uuid);
        }
        if (!Identity.isAdmin(caller) && !owners.contains(new JsonPrimitive(caller.uuid))) {
            throw failure(403, "trip.forbidden", "A trip may only be saved for its owners");
        }
        String now = Backend.time(Instant.now());
        trip.add("owners", owners);
        trip.addProperty("id", stored != null ? stored.get("id").getAsString() : UUID.randomUUID().toString());
        trip.addProperty("version", stored != null ? stored.get("version").getAsLong() + 1 : 1);
        trip.addProperty("dateCreated", stored != null ? stored.get("dateCreated").getAsString() : now);
        trip.addProperty("dateModified", now);
        trips.put(trip.get("id").getAsString(), trip);
        return Response.empty(204);
    }

    private Response search(Request request, boolean trimmed, boolean ownersOnly) {
        TreeMap<String, JsonObject> trips = trips(request);
        Identity.User caller = caller(request);
        JsonElement json = request.json();
        JsonObject query = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        List<JsonObject> tripFilters = filters(query, "tripFilters");
        List<JsonObject> segmentFilters = filters(query, "segmentFilters");
        List<JsonObject> legFilters = filters(query, "legFilters");
        int pageSize = request.param("pageSize") == null ? 0 : Integer.parseInt(request.param("pageSize"));
        String after = request.param("previousPageLastId");

        JsonArray results = new JsonArray();
        String lastId = null;
        for (JsonObject trip : (after == null ? trips : trips.tailMap(after, false)).values()) {
            if (pageSize > 0 && results.size() == pageSize) {
                break;
            }
            if (!Identity.isAdmin(caller) && !ownedBy(trip, caller.uuid) || !matches(trip, tripFilters)) {
                continue;
            }
            JsonArray segments = new JsonArray();
            for (JsonElement segment : trip.has("segments") ? trip.getAsJsonArray("segments") : new JsonArray()) {
                JsonObject matched = matchedSegment(segment.getAsJsonObject(), segmentFilters, legFilters);
                if (matched != null) {
                    segments.add(trimmed ? matched : segment);
                }
            }
            if (segments.size() == 0 && !(segmentFilters.isEmpty() && legFilters.isEmpty())) {
                continue;
            }
            JsonObject result = trip.deepCopy();
            if (ownersOnly) {
                result = new JsonObject();
                result.add("id", trip.get("id"));
                result.add("providedId", trip.get("providedId"));
                result.add("owners", trip.get("owners"));
            } else if (trimmed) {
                result.add("segments", segments);
            }
            results.add(result);
            lastId = trip.get("id").getAsString();
        }
        JsonObject page = new JsonObject();
        page.add("results", results);
        page.addProperty("lastResultId", lastId);
        return Response.json(200, page);
    }

    /** The segment when it and (with leg filters) one of its legs match; trimmed to the matching legs. */
    private static JsonObject matchedSegment(JsonObject segment, List<JsonObject> segmentFilters, List<JsonObject> legFilters) {
        if (!matches(segment, segmentFilters)) {
            return null;
        }
        JsonObject trimmed = segment.deepCopy();
        JsonArray legs = new JsonArray();
        for (JsonElement leg : segment.has("legs") ? segment.getAsJsonArray("legs") : new JsonArray()) {
            if (matches(leg.getAsJsonObject(), legFilters)) {
                legs.add(leg);
            }
        }
        if (!legFilters.isEmpty() && legs.size() == 0) {
            return null;
        }
        trimmed.add("legs", legs);
        return trimmed;
    }

    private static List<JsonObject> filters(JsonObject query, String name) {
        List<JsonObject> filters = new ArrayList<>();
        if (query.has(name) && query.get(name).isJsonArray()) {
            for (JsonElement filter : query.getAsJsonArray(name)) {
                filters.add(filter.getAsJsonObject());
            }
        }
        return filters;
    }

    /**
     * Every filter must hold: IN when one of the item's values for the key is among the filter's
     * values. The key names a field (a dotted path such as "startPoint.shortName", or an array
     * such as "owners") or, failing that, a metadata entry.
     */
    private static boolean matches(JsonObject item, List<JsonObject> filters) {
        for (JsonObject filter : filters) {
            String matcher = filter.has("matcher") ? filter.get("matcher").getAsString() : "IN";
            if (!"IN".equals(matcher)) {
                throw failure(400, "query.invalid", "Unsupported matcher " + matcher);
            }
            JsonArray wanted = filter.has("values") ? filter.getAsJsonArray("values") : new JsonArray();
            boolean found = false;
            for (String value : values(item, filter.get("key").getAsString())) {
                found |= wanted.contains(new JsonPrimitive(value));
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static List<String> values(JsonObject item, String key) {
        JsonElement element = item;
        for (String part : key.split("\\.")) {
            element = element != null && element.isJsonObject() ? element.getAsJsonObject().get(part) : null;
        }
        if (element == null && item.has("metadata") && item.get("metadata").isJsonObject()) {
            element = item.getAsJsonObject("metadata").get(key);
        }
        List<String> values = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement value : element.getAsJsonArray()) {
                values.add(value.getAsString());
            }
        } else if (element != null && element.isJsonPrimitive()) {
            values.add(element.getAsString());
        }
        return values;
    }
}
