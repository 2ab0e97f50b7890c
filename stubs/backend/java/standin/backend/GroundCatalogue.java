/*
 * Part of the back-end stand-in (see Backend): the airline API's in-flight entertainment catalogue
 * as seen on the ground, from ground-catalogue.json. GET /product?type=movie|tv|music lists the
 * titles (featured ones, and all by genre) with their metadata: for movies and TV whether they show
 * this month and next ("showing" holds month offsets, 0 for this month), for music its playlist.
 * GET /product/{type}/{id} and GET /product/{type}?mid={media uri} answer a title's details with
 * its episodes or tracks. The titles' uri and mid are those of the in-flight SDK stand-in's
 * catalogue, so that favourites carry over between the ground and the aircraft.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

final class GroundCatalogue {

    /** Fields of the data file that only the list reads. */
    private static final String[] LIST_ONLY = {"id", "featured", "showing", "playList"};

    private final JsonObject catalogue;

    GroundCatalogue(Backend backend) {
        catalogue = backend.data("ground-catalogue.json", JsonObject.class);
        backend.route("GET", "/product", request -> isType(request.param("type"))
                ? Response.json(200, list(request.param("type"))) : null);
        backend.route("GET", "/product/{type}/{id}", request -> isType(request.var("type"))
                ? details(request.var("type"), "id", request.var("id")) : null);
        backend.route("GET", "/product/{type}", request -> isType(request.var("type"))
                ? details(request.var("type"), "mid", request.param("mid")) : null);
    }

    private boolean isType(String type) {
        return type != null && catalogue.has(type);
    }

    private JsonObject list(String type) {
        JsonArray featured = new JsonArray();
        Map<String, JsonArray> genres = new LinkedHashMap<>();
        for (JsonElement element : catalogue.getAsJsonArray(type)) {
            JsonObject title = element.getAsJsonObject();
            JsonObject metadata = new JsonObject();
            if (title.has("playList")) {
                metadata.add("playList", title.get("playList"));
            } else {
                JsonArray showing = title.getAsJsonArray("showing");
                metadata.addProperty("thisMonth", String.valueOf(showing.contains(new JsonPrimitive(0))));
                metadata.addProperty("nextMonth", String.valueOf(showing.contains(new JsonPrimitive(1))));
            }
            JsonObject media = new JsonObject();
            media.add("title", title.get("title"));
            media.add("description", title.get("description"));
            media.addProperty("thumbImagePath", image(title, "-thumb"));
            media.addProperty("imagePath", image(title, ""));
            if (!"music".equals(type)) {
                media.addProperty("videoPath", trailer(title));
            }
            JsonArray medias = new JsonArray();
            medias.add(media);
            JsonObject item = new JsonObject();
            item.add("id", title.get("id"));
            item.add("uri", title.get("uri"));
            item.add("mid", title.get("mid"));
            item.add("title", title.get("title"));
            item.add("content", title.get("description"));
            item.add("media", medias);
            item.add("metadata", metadata);
            if (title.has("featured") && title.get("featured").getAsBoolean()) {
                featured.add(item);
            }
            genres.computeIfAbsent(title.get("genre").getAsString(), genre -> new JsonArray()).add(item);
        }
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, JsonArray> genre : genres.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("name", genre.getKey());
            category.add("items", genre.getValue());
            categories.add(category);
        }
        JsonObject list = new JsonObject();
        list.add("featured", featured);
        list.add("categories", categories);
        return list;
    }

    /** The title of that type whose field (id or mid) has the value, as the details screen reads it. */
    private Response details(String type, String field, String value) {
        for (JsonElement element : catalogue.getAsJsonArray(type)) {
            JsonObject title = element.getAsJsonObject();
            if (!title.get(field).getAsString().equals(value)) {
                continue;
            }
            JsonObject details = title.deepCopy();
            for (String listOnly : LIST_ONLY) {
                details.remove(listOnly);
            }
            details.add("music".equals(type) ? "categories" : "category", title.get("genre"));
            details.addProperty("thumbnail", image(title, "-thumb"));
            details.addProperty("image", image(title, ""));
            if (!"music".equals(type)) {
                details.addProperty("videoPath", trailer(title));
            }
            return Response.json(200, details);
        }
        throw Failure.airline(404, "product.not.found", "No " + type + " with " + field + " " + value);
    }

    private static String image(JsonObject title, String suffix) {
        return Backend.URL + "images/" + title.get("id").getAsString() + suffix + ".png";
    }

    private static String trailer(JsonObject title) {
        return Backend.URL + "videos/" + title.get("id").getAsString() + "-trailer.mp4";
    }
}
