/*
 * Part of the back-end stand-in (see Backend): a status, a content type and a body.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Response {

    private static final Gson GSON = new Gson();

    final int status;
    final String type;
    final byte[] body;
    /** Further headers, e.g. Set-Cookie. */
    final Map<String, String> headers = new LinkedHashMap<>();

    private Response(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static Response json(int status, JsonElement json) {
        return new Response(status, "application/json; charset=UTF-8",
                GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static Response text(int status, String text) {
        return new Response(status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response html(int status, String html) {
        return new Response(status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    static Response bytes(int status, String type, byte[] body) {
        return new Response(status, type, body);
    }

    static Response empty(int status) {
        return new Response(status, null, new byte[0]);
    }
}
