/*
 * Part of the back-end stand-in (see Backend): the airline API's offices, GET /contactus, by city
 * from contacts.json, each with its airports (see Schedules) and its offices' details.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ContactUs {

    ContactUs(Backend backend) {
        JsonArray cities = backend.data("contacts.json", JsonArray.class);
        backend.route("GET", "/contactus", request -> {
            JsonArray contacts = new JsonArray();
            for (JsonElement element : cities) {
                JsonObject contact = element.getAsJsonObject().deepCopy();
                JsonArray airports = new JsonArray();
                for (JsonElement iata : contact.getAsJsonArray("airports")) {
                    airports.add(backend.schedules.airport(iata.getAsString()).toJson());
                }
                contact.add("airports", airports);
                contacts.add(contact);
            }
            return Response.json(200, contacts);
        });
    }
}
