/*
 * Part of the back-end stand-in (see Backend): the airline API's FAQ, GET /faq, in the language of
 * the request's Accept-Language ("zh", "zh-CN", "en-US" ...), from faq.json; English for a
 * language it does not hold. Each category lists its questions with HTML answers; a language whose
 * FAQ is not written yet (French) has none.
 */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.Locale;

final class Faq {

    private static final String DEFAULT_LANGUAGE = "en";

    Faq(Backend backend) {
        JsonObject faq = backend.data("faq.json", JsonObject.class);
        backend.route("GET", "/faq", request -> {
            String header = request.header("Accept-Language");
            String language = header == null ? DEFAULT_LANGUAGE : header.split("[-_;]")[0].trim().toLowerCase(Locale.ROOT);
            return Response.json(200, faq.getAsJsonArray(faq.has(language) ? language : DEFAULT_LANGUAGE));
        });
    }
}
