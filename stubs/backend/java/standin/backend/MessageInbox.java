/*
 * Part of the back-end stand-in (see Backend): the push service's inboxes under /engage. An inbox is
 * an address (a push registration token, or a user's uuid) of an application on a channel (GCM or
 * MC), with a locale and metadata such as its owner: GET /inboxes/{address}?application=&channel=
 * (404 when there is none), POST /inboxes creates one, PUT /inboxes updates one. Each user's
 * disabled subscriptions (a subset of flight, broadcast and checkin) are kept by uuid:
 * GET and PUT /profiles/{uuid}/disabledSubscriptions. The service takes no token, as its client
 * sends none.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageInbox {

    private static final List<String> SUBSCRIPTIONS = Arrays.asList("flight", "broadcast", "checkin");
    private static final List<String> CHANNELS = Arrays.asList("GCM", "MC");

    /** Inboxes by application, channel and address. */
    private final Map<String, JsonObject> inboxes = new LinkedHashMap<>();
    private final Map<String, JsonArray> disabled = new HashMap<>();

    MessageInbox(Backend backend) {
        backend.route("GET", "/engage/inboxes/{address}", request -> {
            JsonObject inbox = inboxes.get(key(request.param("application"), request.param("channel"), request.var("address")));
            if (inbox == null) {
                throw Failure.airline(404, "inbox.not.found", "No inbox " + request.var("address"));
            }
            return Response.json(200, inbox);
        });
        backend.route("POST", "/engage/inboxes", request -> {
            JsonObject inbox = inbox(request);
            String key = key(inbox);
            if (inboxes.containsKey(key)) {
                throw Failure.airline(409, "inbox.exists", "The inbox exists already");
            }
            inboxes.put(key, inbox);
            return Response.json(201, inbox);
        });
        backend.route("PUT", "/engage/inboxes", request -> {
            JsonObject inbox = inbox(request);
            String key = key(inbox);
            if (!inboxes.containsKey(key)) {
                throw Failure.airline(404, "inbox.not.found", "No inbox " + inbox.get("address").getAsString());
            }
            inboxes.put(key, inbox);
            return Response.json(200, inbox);
        });
        backend.route("GET", "/engage/profiles/{uuid}/disabledSubscriptions", request ->
                Response.json(200, disabled.getOrDefault(request.var("uuid"), new JsonArray())));
        backend.route("PUT", "/engage/profiles/{uuid}/disabledSubscriptions", request -> {
            JsonElement body = request.json();
            if (!body.isJsonArray()) {
                throw Failure.airline(400, "subscriptions.invalid", "A JSON array of subscriptions is required");
            }
            JsonArray subscriptions = new JsonArray();
            for (JsonElement subscription : body.getAsJsonArray()) {
                if (!SUBSCRIPTIONS.contains(subscription.getAsString())) {
                    throw Failure.airline(400, "subscription.unknown", "No subscription " + subscription.getAsString());
                }
                if (!subscriptions.contains(subscription)) {
                    subscriptions.add(subscription);
                }
            }
            disabled.put(request.var("uuid"), subscriptions);
            return Response.json(200, subscriptions);
        });
    }

    private static String key(String application, String channel, String address) {
        return application + "/" + channel + "/" + address;
    }

    private static String key(JsonObject inbox) {
        return key(inbox.get("application").getAsString(), inbox.get("channel").getAsString(), inbox.get("address").getAsString());
    }

    /** The inbox of the body; 400 without an address, an application or a known channel. */
    private static JsonObject inbox(Request request) {
        JsonElement body = request.json();
        JsonObject inbox = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        for (String field : new String[] {"address", "application", "channel"}) {
            if (!inbox.has(field) || inbox.get(field).isJsonNull() || inbox.get(field).getAsString().isEmpty()) {
                throw Failure.airline(400, "inbox.invalid", field + " is required");
            }
        }
        if (!CHANNELS.contains(inbox.get("channel").getAsString())) {
            throw Failure.airline(400, "inbox.invalid", "No channel " + inbox.get("channel").getAsString());
        }
        return inbox;
    }
}
