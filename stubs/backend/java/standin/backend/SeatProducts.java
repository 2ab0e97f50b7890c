/*
 * Part of the back-end stand-in (see Backend): the airline API's seat products of a cabin,
 * GET /product?type=seat&cabin={SUITE|FIRST|BUSINESS|PREMIUM_ECONOMY|ECONOMY}, from
 * seat-products.json; a cabin it does not hold, or holds empty (the fleet has no suites), answers an
 * empty list.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class SeatProducts {

    private static final class Product {
        String name;
        String image;
        String description;
    }

    private final Cabins cabins;

    SeatProducts(Backend backend) {
        cabins = backend.data("seat-products.json", Cabins.class);
        backend.route("GET", "/product", request -> "seat".equals(request.param("type")) ? products(request.param("cabin")) : null);
    }

    private Response products(String cabin) {
        List<Product> cabinProducts = cabin == null ? null : cabins.get(cabin.trim().toUpperCase());
        JsonArray products = new JsonArray();
        for (Product product : cabinProducts == null ? Collections.<Product>emptyList() : cabinProducts) {
            JsonObject json = new JsonObject();
            json.addProperty("name", product.name);
            json.addProperty("description", product.description);
            json.addProperty("imagePath", Backend.URL + "images/" + product.image + ".png");
            products.add(json);
        }
        return Response.json(200, products);
    }

    /** The products by cabin, as the data file holds them. */
    private static final class Cabins extends HashMap<String, List<Product>> {
    }
}
