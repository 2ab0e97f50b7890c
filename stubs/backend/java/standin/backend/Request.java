/*
 * Part of the back-end stand-in (see Backend): one HTTP request with its path variables.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Request {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    final String method;
    final String path;
    private final HttpExchange exchange;
    Map<String, String> vars;
    private final Map<String, List<String>> query = new HashMap<>();
    private final String body;

    Request(HttpExchange exchange, String path, Map<String, String> vars) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.vars = vars;
        byte[] bytes = Backend.readAll(exchange.getRequestBody());
        body = new String(bytes, StandardCharsets.UTF_8);
        // the fields of a form body count as query parameters
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean form = type != null && type.startsWith("application/x-www-form-urlencoded");
        for (String raw : new String[] {exchange.getRequestURI().getRawQuery(), form ? body : null}) {
            for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
                int equals = pair.indexOf('=');
                String name = decode(equals < 0 ? pair : pair.substring(0, equals));
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                query.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
            }
        }
        if (type != null && type.startsWith("multipart/form-data")) {
            readParts(new String(bytes, StandardCharsets.ISO_8859_1), type);
        }
    }

    /**
     * The parts of a multipart form body (read byte for byte as ISO-8859-1) count as query
     * parameters too: a field by its text, a file by its file name.
     */
    private void readParts(String raw, String type) {
        Matcher boundary = BOUNDARY.matcher(type);
        if (!boundary.find()) {
            return;
        }
        for (String part : raw.split(Pattern.quote("--" + boundary.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            Matcher name = PART_NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            Matcher file = FILE_NAME.matcher(headers);
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String value = new String((file.find() ? file.group(1) : content).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            query.computeIfAbsent(name.group(1), key -> new ArrayList<>()).add(value);
        }
    }

    /** The first value of a header; a value sent twice in one line ("a, a") counts once. */
    String header(String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? null : value.split(",")[0].trim();
    }

    String var(String name) {
        return vars.get(name);
    }

    String param(String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    List<String> params(String name) {
        List<String> values = query.get(name);
        return values == null ? Collections.<String>emptyList() : values;
    }

    /** The body as JSON; JsonNull when there is none. */
    JsonElement json() {
        return body.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(body);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
